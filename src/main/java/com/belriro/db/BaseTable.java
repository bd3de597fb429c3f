/*
 * Contract that DBUpgradeHelper uses to rename, drop, recreate and refill one table.
 */
package com.belriro.db;

public abstract class BaseTable {
    public abstract String getTableName();

    public abstract String getDropSQL();

    public abstract String getCreateSQL();
}
