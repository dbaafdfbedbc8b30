/*
 * Holds one attribute's value, label, link and numeric type, all set together by setAll and
 * returned unchanged. The class has only the implicit public constructor, so it can be created
 * directly or through getFactory. Until setAll runs, the strings are null and the type is 0.
 */
package com.melnofen.android.mosaic_shared.uiwrapper;

import com.melnofen.android.core.data.BeanFactory;

/**
 * One labelled value of a details card, with an optional link it opens.
 */
public class DetailsTCAttribute
{
    private String _value;
    private String _label;
    private String _link;
    private int _type;

    public static BeanFactory getFactory()
    {
        return new BeanFactory()
        {
            @Override
            public Object newBean()
            {
                return new DetailsTCAttribute();
            }
        };
    }

    /**
     * The parameter order is value, label, link, type, and callers must pass them in that order.
     */
    public void setAll(String value, String label, String link, int type)
    {
        _value = value;
        _label = label;
        _link = link;
        _type = type;
    }

    public String getValue()
    {
        return _value;
    }

    public String getLabel()
    {
        return _label;
    }

    public String getLink()
    {
        return _link;
    }

    public int getType()
    {
        return _type;
    }
}
