/*
 * Builds attribute groups from SAX callbacks. A group start makes a new group bean, and an
 * attribute start resets the per-attribute fields. The end tags of an attribute's children store
 * their text in those fields. Closing the attribute builds a DetailsTCAttribute from them and adds
 * it to the current group, and closing the group appends that group to the list. getResult then
 * wraps the list, and getErrorEvent wraps a failure.
 */
package com.melnofen.android.mosaic_shared.response;

import com.melnofen.android.core.data.BeanFactory;
import com.melnofen.android.core.h.SaxTagHandler;
import com.melnofen.android.core.h.ResponseHandler;
import com.melnofen.android.core.h.ErrorEvent;
import com.melnofen.android.core.j.NumberUtil;
import com.melnofen.android.mosaic_shared.data.TCAttributeGroup;
import com.melnofen.android.mosaic_shared.uiwrapper.DetailsTCAttribute;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.List;

/**
 * Sax handler for an attribute groups XML response:
 * <pre>
 * &lt;attributeGroups&gt;
 *     &lt;group&gt;
 *         &lt;name&gt;Contact&lt;/name&gt;
 *         &lt;attribute&gt;
 *             &lt;label&gt;Phone&lt;/label&gt;
 *             &lt;value&gt;555&lt;/value&gt;
 *             &lt;link&gt;tel:555&lt;/link&gt;
 *             &lt;type&gt;1&lt;/type&gt;
 *         &lt;/attribute&gt;
 *     &lt;/group&gt;
 * &lt;/attributeGroups&gt;
 * </pre>
 * Any number of groups, each with any number of attributes, kept in document order. Every child
 * element is optional: a missing name, label, value or link is null, a missing or non-numeric
 * type is 0. No groups give an empty list.
 */
public class TCAttributeResponseHandler extends SaxTagHandler implements ResponseHandler
{
    private final BeanFactory _attributeFactory;
    private final BeanFactory _groupFactory;
    /**
     * Filled as groups close; getResult hands this same list out without copying it.
     */
    private final List<TCAttributeGroup> _groups = new ArrayList<TCAttributeGroup>();

    /**
     * The group currently open. An attribute that closes outside any group finds it null and fails
     * the parse.
     */
    private TCAttributeGroup _group;
    private String _label;
    private String _value;
    private String _link;
    private int _type;

    public TCAttributeResponseHandler(BeanFactory attributeFactory, BeanFactory groupFactory)
    {
        _attributeFactory = attributeFactory;
        _groupFactory = groupFactory;
    }

    /**
     * {@inheritDoc}
     */
    public void doStartTag(String name, String parentName, Attributes attributes)
    {
        if ("group".equals(name))
        {
            // A fresh bean for each group, so attributes never carry over between groups.
            _group = (TCAttributeGroup) _groupFactory.newBean();
        }
        else if ("attribute".equals(name))
        {
            // Reset so that an attribute missing a child gets null or 0, not the previous
            // attribute's value.
            _label = null;
            _value = null;
            _link = null;
            _type = 0;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void doEndTag(String name, String parentName, String content)
    {
        // The parentName checks come first, so a name element inside an attribute is ignored
        // rather than renaming the group.
        if ("group".equals(parentName) && "name".equals(name))
        {
            _group.setName(content);
        }
        else if ("attribute".equals(parentName))
        {
            if ("label".equals(name))
            {
                _label = content;
            }
            else if ("value".equals(name))
            {
                _value = content;
            }
            else if ("link".equals(name))
            {
                _link = content;
            }
            else if ("type".equals(name))
            {
                // For example, type content of 1 stores 1.
                _type = NumberUtil.parseInt(content);
            }
        }
        else if ("attribute".equals(name))
        {
            // Reached when the attribute element itself closes, because its parent is the group,
            // not an attribute.
            DetailsTCAttribute attribute = (DetailsTCAttribute) _attributeFactory.newBean();
            // setAll takes value before label, which is the reverse of the order the children
            // appear in.
            attribute.setAll(_value, _label, _link, _type);
            _group.addAttribute(attribute);
        }
        else if ("group".equals(name))
        {
            _groups.add(_group);
        }
    }

    /**
     * {@inheritDoc}
     */
    public Object getResult()
    {
        return new TCAttributeResponse(_groups);
    }

    /**
     * {@inheritDoc}
     */
    public ErrorEvent getErrorEvent(Object request, Throwable exception)
    {
        return new TCAttributeResponse.Error(request, exception);
    }
}
