package com.melnofen.android.core.h;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * SAX handler base: hands each element to doStartTag and doEndTag with its own name, the name of
 * the element that encloses it ("" for the root) and, at the end, its trimmed text.
 */
public abstract class SaxTagHandler extends DefaultHandler
{
    private final Deque<String> _names = new ArrayDeque<String>();
    private final Deque<StringBuilder> _texts = new ArrayDeque<StringBuilder>();

    public abstract void doStartTag(String name, String parentName, Attributes attributes);

    public abstract void doEndTag(String name, String parentName, String content);

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        String name = localName == null || localName.length() == 0 ? qName : localName;
        doStartTag(name, parentName(), attributes);
        _names.push(name);
        _texts.push(new StringBuilder());
    }

    @Override
    public void characters(char[] ch, int start, int length)
    {
        if (!_texts.isEmpty())
        {
            _texts.peek().append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        String name = _names.pop();
        String content = _texts.pop().toString().trim();
        doEndTag(name, parentName(), content);
    }

    private String parentName()
    {
        return _names.isEmpty() ? "" : _names.peek();
    }
}
