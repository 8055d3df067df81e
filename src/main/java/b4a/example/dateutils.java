/*
 * Measures the signed span between two millisecond instants as a _period. It counts whole days
 * forward with DateTime.Add, one day per step, and splits the leftover seconds into hours, minutes
 * and seconds.
 */
package b4a.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/** Code module: the calendar period between two instants. */
public class dateutils {
    public static class _period{
        public boolean IsInitialized;
        public int Years;
        public int Months;
        public int Days;
        public int Hours;
        public int Minutes;
        public int Seconds;
        /**
         * Sets every count to zero and marks the record initialized; _periodbetweenindays calls it
         * before filling any field.
         */
        public void Initialize() {
            IsInitialized = true;
            Years = 0;
            Months = 0;
            Days = 0;
            Hours = 0;
            Minutes = 0;
            Seconds = 0;
        }
        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Whole calendar days (DateTime's time zone) from _start, then the hours, minutes and seconds of
     * the rest; Years and Months stay 0. If _end is before _start every field is negative.
     */
    public static _period _periodbetweenindays(BA _ba, long _start, long _end) throws Exception {
        _period _p = new _period();
        _p.Initialize();
        int _sign = 1;
        // Swapping puts the earlier instant first, so the day loop only counts forward; _sign
        // restores the direction at the end.
        if (_end < _start) {
            long _t = _start;
            _start = _end;
            _end = _t;
            _sign = -1;
        }
        // Example: 2024/01/31 10:00:00 to 2024/03/01 09:00:01 stops at 29, since 30 days lands on
        // 03/01 10:00, past the end.
        while (Common.DateTime.Add(_start, 0, 0, _p.Days + 1) <= _end)
            _p.Days++;
        // In that example 82801 s are left, giving Hours 23, Minutes 0 and Seconds 1; the division
        // by 1000 drops the milliseconds.
        long _rest = (_end - Common.DateTime.Add(_start, 0, 0, _p.Days)) / 1000;
        _p.Days *= _sign;
        _p.Hours = (int) (_rest / 3600) * _sign;
        _p.Minutes = (int) (_rest / 60 % 60) * _sign;
        _p.Seconds = (int) (_rest % 60) * _sign;
        return _p;
    }
}
