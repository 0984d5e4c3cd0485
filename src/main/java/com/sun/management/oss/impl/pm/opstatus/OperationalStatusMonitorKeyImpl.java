/*
 * The opstatus job key: the primary key kept by KeySupport is offered under opstatus-specific
 * getter and setter names, so both pairs read and write one value.
 */
package com.sun.management.oss.impl.pm.opstatus;

import com.sun.management.oss.impl.pm.KeySupport;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey;

public class OperationalStatusMonitorKeyImpl extends KeySupport
    implements OperationalStatusMonitorKey {

    public String getOperationalStatusMonitorPrimaryKey() {
        return getPrimaryKey();
    }

    public void setOperationalStatusMonitorPrimaryKey(String primaryKey) {
        setPrimaryKey(primaryKey);
    }
}
