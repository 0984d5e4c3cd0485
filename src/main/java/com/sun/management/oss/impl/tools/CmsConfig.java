package com.sun.management.oss.impl.tools;

/**
 * The constant values for agent configuration.
 */
public interface CmsConfig {

    /** The Data Model key name in agent configuration */
    public static final String CM_DATA_MODEL_KEY = "dataModel";

    /** The Class Name key name in agent configuration */
    public static final String CM_CLASS_NAME_KEY = "type";

    /** The Instance key name in agent configuration */
    public static final String CM_INSTANCE_KEY = "instanceId";

    // Common DtD property key
    public static final String CM_COMMON_DTD_PROPERTY_KEY = "mfwk.agent.cms.common_dtd_fileurl";

    // File DtD property key
    public static final String CM_FILE_DTD_PROPERTY_KEY = "mfwk.agent.cms.file_dtd_fileurl";

    /** The Application Distinguished Name in agent configuration */
    public static final String PM_APPLICATION_DN_PROPERTY_KEY = "mfwk.agent.cms.measurement.application_dn";

    // Perf DtD property key
    public static final String PM_PERF_DTD_PROPERTY_KEY = "mfwk.agent.cms.measurement.perf_dtd_fileurl";

    // FTP URL property key for perf measurement job
    public static final String PM_FTP_URL_PROPERTY_KEY = "mfwk.agent.cms.measurement.ftp_url";

    // Data path key for perf measurement job
    public static final String PM_DATA_PATH_PROPERTY_KEY = "mfwk.agent.cms.measurement.data_path";

    // Report lifetime key for perf measurement job
    public static final String PM_REPORT_LIFETIME_PROPERTY_KEY = "mfwk.agent.cms.measurement.report_lifetime";

    // Default Data Model class key for perf measurement agent
    public static final String PM_DEFAULT_MODEL_CLASS_PROPERTY_KEY = "mfwk.agent.cms.measurement.default_model";

    // Default Domain name key for perf measurement service
    public static final String PM_DEFAULT_DOMAIN_PROPERTY_KEY = "mfwk.agent.cms.measurement.default_domain";

    /** The Application Distinguished Name in agent configuration */
    public static final String OS_APPLICATION_DN_PROPERTY_KEY = "mfwk.agent.cms.opstatus.application_dn";

    // Opstatus DtD property key
    public static final String OS_OPSTATUS_DTD_PROPERTY_KEY = "mfwk.agent.cms.opstatus.opstatus_dtd_fileurl";

    // FTP URL property key for opstatus measurement job
    public static final String OS_FTP_URL_PROPERTY_KEY = "mfwk.agent.cms.opstatus.ftp_url";

    // Data path key for opstatus measurement job
    public static final String OS_DATA_PATH_PROPERTY_KEY = "mfwk.agent.cms.opstatus.data_path";

    // Report lifetime key for opstatus measurement job
    public static final String OS_REPORT_LIFETIME_PROPERTY_KEY = "mfwk.agent.cms.opstatus.report_lifetime";

    // Default Data Model class key for opstatus measurement agent
    public static final String OS_DEFAULT_MODEL_CLASS_PROPERTY_KEY = "mfwk.agent.cms.opstatus.default_model";

    // Default Domain name key for opstatus measurement service
    public static final String OS_DEFAULT_DOMAIN_PROPERTY_KEY = "mfwk.agent.cms.opstatus.default_domain";
}
