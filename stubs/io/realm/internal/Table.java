package io.realm.internal;

import java.util.List;

/**
 * Stands in for Realm's io.realm.internal.Table: the columns (stored fields) of one model class.
 */
public class Table {

    private final List<String> columnNames;

    public Table(List<String> columnNames) {
        this.columnNames = columnNames;
    }

    public long getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(long columnIndex) {
        return columnNames.get((int) columnIndex);
    }
}
