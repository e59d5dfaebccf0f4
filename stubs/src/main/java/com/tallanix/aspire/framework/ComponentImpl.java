// Stand-in for the Aspire framework: the base class of a component that the host creates,
// initializes with its XML configuration, uses and closes.
package com.tallanix.aspire.framework;

import com.tallanix.aspire.services.AspireException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class ComponentImpl {

    public abstract void initialize(Element config) throws AspireException;

    public abstract void close();

    /**
     * The text of config's child element of that name, or defaultValue where there is none.
     */
    public String getStringFromConfig(Element config, String name, String defaultValue) {
        for (Node child = config.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name)) {
                return child.getTextContent().trim();
            }
        }
        return defaultValue;
    }
}
