package internalapp.cmuh.org.tw;

/**
 * Detail page kinds. DetialActivity matches its "category" extra against these constant names.
 */
public enum CateView {
    JPEGVIEW,
    DESCRIPTIONVIEW,
    OUTPATIENT_TIME, /*門診*/
    OUTPATIENT_SERVICE,/*門診服務項目*/
    OUTPATIENT_NOTE,/*門診注意事項*/
    EMERGENCY_TIME, /*急診*/
    EMERGENCY_SERVICE,/*急診服務項目*/
    EMERGENCY_NOTE,/*急診注意事項*/
    HOSPITALIZATION_FLOW,/*住院流程*/
    HOSPITALIZATION_FORMALITIES,/*住院手續*/
    HOSPITALIZATION_NOTE,/*住院注意事項*/
    EXIT_HOSPITALIZATION_FORMALITIES,/*出院手續*/
}
