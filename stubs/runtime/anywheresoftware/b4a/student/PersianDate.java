// Stand-in for the PersianDate library's PersianDate (written from its callers here): Gregorian to
// Persian (Jalali) dates, with the 33-year arithmetic rule for Persian leap years.
package anywheresoftware.b4a.student;

public class PersianDate {
    /** Julian day number of 1 Farvardin 1400 (21 March 2021). */
    private static final int FARVARDIN_1400 = 2459295;

    /** The Persian date of a Gregorian date as year, month and day without padding, e.g. "1400/1/1". */
    public String getDate(int year, int month, int day, String separator) {
        int a = (14 - month) / 12, y = year + 4800 - a, m = month + 12 * a - 3;
        int days = day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045 - FARVARDIN_1400;
        int py = 1400;
        while (days < 0)
            days += length(--py);
        while (days >= length(py))
            days -= length(py++);
        int pm = days < 186 ? days / 31 + 1 : (days - 186) / 30 + 7;
        int pd = days < 186 ? days % 31 + 1 : (days - 186) % 30 + 1;
        return py + separator + pm + separator + pd;
    }

    private static int length(int persianYear) {
        return (25 * persianYear + 11) % 33 < 8 ? 366 : 365;
    }
}
