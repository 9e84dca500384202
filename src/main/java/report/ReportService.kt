package report

/** The gateway's report API (no member of it is called yet). */
interface ReportService
