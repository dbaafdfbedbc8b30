/*
 * A named, ordered list of attributes; getFactory lets code that takes a BeanFactory create empty
 * groups, which are then filled through setName and addAttribute.
 */
package com.melnofen.android.mosaic_shared.data;

import com.melnofen.android.core.data.BeanFactory;
import com.melnofen.android.mosaic_shared.uiwrapper.DetailsTCAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of attributes, shown as one details card.
 */
public class TCAttributeGroup
{
    private String _name;
    private final List<DetailsTCAttribute> _attributes = new ArrayList<DetailsTCAttribute>();

    public static BeanFactory getFactory()
    {
        // Each newBean call gives a new, empty group whose name is null.
        return new BeanFactory()
        {
            @Override
            public Object newBean()
            {
                return new TCAttributeGroup();
            }
        };
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public List<DetailsTCAttribute> getAttributes()
    {
        // Returns the live list, not a copy, so changes made through it change the group.
        return _attributes;
    }

    public void addAttribute(DetailsTCAttribute attribute)
    {
        // Attributes keep the order they are added in, which is the order DetailsCard receives
        // them.
        _attributes.add(attribute);
    }
}
