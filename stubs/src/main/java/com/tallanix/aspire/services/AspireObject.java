// Stand-in for the Aspire framework: a job's document, a named node with an optional text and
// its children in order, written out as XML.
package com.tallanix.aspire.services;

import java.util.ArrayList;
import java.util.List;

public class AspireObject {

    private final String name;
    private String text;
    private final List<AspireObject> children = new ArrayList<>();

    public AspireObject(String name) {
        this.name = name;
    }

    /** Adds a new child of that name and returns it. */
    public AspireObject add(String name) throws AspireException {
        if (name == null || name.isEmpty()) {
            throw new AspireException("Invalid element name: '" + name + "'");
        }
        return add(new AspireObject(name));
    }

    /** Adds a child of that name holding the text. */
    public AspireObject add(String name, String text) throws AspireException {
        AspireObject child = add(name);
        child.text = text;
        return child;
    }

    public AspireObject add(AspireObject child) throws AspireException {
        children.add(child);
        return child;
    }

    @Override
    public String toString() {
        StringBuilder xml = new StringBuilder("<").append(name);
        if (text == null && children.isEmpty()) {
            return xml.append("/>").toString();
        }
        xml.append('>');
        if (text != null) {
            xml.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }
        for (AspireObject child : children) {
            xml.append(child);
        }
        return xml.append("</").append(name).append('>').toString();
    }
}
