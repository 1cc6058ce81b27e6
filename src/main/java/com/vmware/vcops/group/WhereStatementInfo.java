/*
 * Pairs a SQL fragment with the values for its ? placeholders, in placeholder order. The resolver
 * appends both into the full query.
 */
package com.vmware.vcops.group;

import java.util.List;

public class WhereStatementInfo {
    private final String whereStatement;
    private final List<Object> parameters;

    public String getWhereStatement() {
        return whereStatement;
    }

    public List<Object> getParameters() {
        return parameters;
    }

    public WhereStatementInfo(String whereStatement, List<Object> parameters) {
        this.whereStatement = whereStatement;
        this.parameters = parameters;
    }
}
