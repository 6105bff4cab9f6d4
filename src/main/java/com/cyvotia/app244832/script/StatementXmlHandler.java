/*
 * SAX handler that builds a Statement for each "statement" element, copying its attributes into it
 * and collecting its text through characters(). Statements go into a LinkedHashMap keyed by their
 * id attribute, so getStatements returns them in document order once parsing finishes. The map is
 * only complete after the parser has reached the end of the document.
 */
package com.cyvotia.app244832.script;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.cyvotia.app244832.util.StringUtils;

public final class StatementXmlHandler extends DefaultHandler {
    private final Map statements = new LinkedHashMap();
    private Statement currentStatement = null;
    
    @Override
    public final void startElement(String uri, String localName, String qName, Attributes atts) {
        // Element names match regardless of case, so "Statement" also starts a new entry.
        if (localName.equalsIgnoreCase("statement")) {
            currentStatement = new Statement();
            currentStatement.setId(atts.getValue("id"));
            currentStatement.setDependsOn(atts.getValue("depends"));
            currentStatement.setExpectedValue(atts.getValue("result"));
            currentStatement.setReturnType(atts.getValue("type"));
            currentStatement.setCondition(atts.getValue("condition"));
            currentStatement.setMode(atts.getValue("mode"));
            currentStatement.setRunAt(atts.getValue("runat"));
            // column_name is set only when non-blank, so a Statement's own default survives an
            // empty attribute.
            if (!StringUtils.isBlank(atts.getValue("column_name"))) {
                currentStatement.setColumnName(atts.getValue("column_name"));
            }
            if (!StringUtils.isBlank(atts.getValue("dependent"))) {
                // Boolean.parseBoolean gives true only for "true" in any case; any other non-blank
                // value sets false.
                currentStatement.setDependent(Boolean.parseBoolean(atts.getValue("dependent")));
            }
            // A repeated id replaces the earlier Statement, but the LinkedHashMap keeps the first
            // one's position.
            statements.put(currentStatement.getId(), currentStatement);
        }
    }
    
    @Override
    public final void characters(char[] ch, int start, int length) {
        if (currentStatement != null) {
            // SAX may split one text node across several calls, for example at an entity such as
            // "&amp;", so the chunks are joined as they come; only whitespace before the text is
            // dropped.
            String newValue = new String(ch, start, length);
            if (currentStatement.getText() == null) {
                newValue = newValue.replaceFirst("^\\s+", "");
                if (newValue.length() > 0) {
                    currentStatement.setText(newValue);
                }
            } else {
                currentStatement.setText(currentStatement.getText() + newValue);
            }
        }
    }
    
    public final Map getStatements() {
        return this.statements;
    }
}
