/*
 * The outcome of a try operation on one opstatus job; all its state and behaviour come from
 * KeyResultSupport typed with OperationalStatusMonitorKey.
 */
package com.sun.management.oss.impl.pm.opstatus;

import com.sun.management.oss.impl.pm.KeyResultSupport;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKeyResult;

public class OperationalStatusMonitorKeyResultImpl
    extends KeyResultSupport<OperationalStatusMonitorKey>
    implements OperationalStatusMonitorKeyResult {
}
