/*
 * Static code module that converts dates between the Gregorian calendar and the Persian calendar,
 * returning them as "year/month/day" strings. Both conversions work from day-of-year counts, using
 * an offset of 79 days and year offsets of 621 or 622. Two helpers apply the Gregorian leap rule,
 * one as a boolean and one as 1 or 0. getObject throws because a code module has no instance.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import anywheresoftware.b4a.keywords.Common;

public class dateconverter {
	private static dateconverter mostCurrent = new dateconverter();
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}

 public Common __c = null;
public b4a.example.dateutils _dateutils = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.main _main = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.code_module _code_module = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.p1 _p1 = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.aac_control _aac_control = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.aac_gps _aac_gps = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.autoupdate _autoupdate = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.autoupdateapk _autoupdateapk = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.imagedownloader _imagedownloader = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.httputils2service _httputils2service = null;
public static String  _adddate(anywheresoftware.b4a.BA _ba) throws Exception{
// Adds one day to the current time and only logs the result; the method returns an empty string.
long _tomorrow = anywheresoftware.b4a.keywords.Common.DateTime.Add(anywheresoftware.b4a.keywords.Common.DateTime.getNow(),(int) (0),(int) (0),(int) (1));
anywheresoftware.b4a.keywords.Common.LogImpl("124576003","Tomorrow date is: "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_tomorrow),0);
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
public static boolean  _isleapyear(anywheresoftware.b4a.BA _ba,int _year) throws Exception{
// Examples: 2000 and 2024 are leap years, 1900 is not.
return (_year%400==0) || (_year%4==0 && _year%100!=0);
}
public static int  _miladiisleap(anywheresoftware.b4a.BA _ba,int _year) throws Exception{
if (((_year%100!=0) && (_year%4==0))|| ((_year%100==0) && (_year%400==0))) { 
return (int) (1);
 }else {
return (int) (0);
 }
}
public static String  _miladitoshamsi(anywheresoftware.b4a.BA _ba,int _miladiyear,int _miladimonth,int _miladiday) throws Exception{
int _sal = 0;
int _mah = 0;
int _rooz = 30;
int _aday = 0;
int _remainder = 0;
int _i = 0;
int[] _month = null;
// February is fixed at 28 here; the leap day is added after the sum.
_month = new int[]{(int) (31),(int) (28),(int) (31),(int) (30),(int) (31),(int) (30),(int) (31),(int) (31),(int) (30),(int) (31),(int) (30),(int) (31)};
// Day of the Gregorian year
_aday = (int) (0);
{
final int limit = (int) (_miladimonth-1);
for (_i = (int) (1); _i <= limit; _i++) {
_aday = (int) (_aday+_month[(int) (_i-1)]);
 }
};
// Example: 21 March 2023 gives 31+28+21 = 80.
_aday = (int) (_aday+_miladiday);
if (_isleapyear(_ba,_miladiyear) && _miladimonth>2) { 
_aday = (int) (_aday+1);
 };
// Up to day 79 the date still falls in the previous Persian year
if (_aday<=79) { 
// Example: for 1 January 2023, 2022 is not divisible by 4, so aday becomes 1+10 = 11 and the year
// is 1401. The remainder 11 gives day 11, and (int)(11/30.0+10) gives month 10, so the result is
// 1401/10/11.
if (((_miladiyear-1)%4==0)) { 
_aday = (int) (_aday+11);
 }else {
_aday = (int) (_aday+10);
 };
_sal = (int) (_miladiyear-622);
_remainder = (int) (_aday%30);
if (_remainder!=0) { 
_rooz = _remainder;
_mah = (int) ((_aday/(double)30)+10);
 }else {
// A remainder of 0 marks the last day of a 30-day month: the day stays 30 and the month is one
// lower, e.g. aday 60 gives month 11.
_mah = (int) ((_aday/(double)30)+9);
 };
 }else {
// Example: day 80 of 2023 becomes year 1402 and aday 1, which gives 1402/1/1.
_sal = (int) (_miladiyear-621);
_aday = (int) (_aday-79);
if ((_aday<=186)) { 
// The first six Persian months have 31 days
_rooz = (int) (_aday%31);
if (_rooz==0) { 
_mah = (int) (_aday/(double)31);
_rooz = (int) (31);
 }else {
_mah = (int) ((_aday/(double)31)+1);
 };
 }else {
// The remaining months have 30 days
_aday = (int) (_aday-186);
_remainder = (int) (_aday%30);
if (_remainder!=0) { 
_rooz = _remainder;
_mah = (int) ((_aday/(double)30)+7);
 }else {
_mah = (int) ((_aday/(double)30)+6);
 };
 };
 };
// Unlike shamsitomiladi, no zero padding is applied here.
return anywheresoftware.b4a.BA.NumberToString(_sal)+"/"+anywheresoftware.b4a.BA.NumberToString(_mah)+"/"+anywheresoftware.b4a.BA.NumberToString(_rooz);
}
public static String  _shamsitomiladi(anywheresoftware.b4a.BA _ba,int _year,int _month,int _day) throws Exception{
int _i = 0;
int[] _mah = null;
int[] _mahm = null;
// Cumulative day counts at the end of each Persian month
_mahm = new int[]{(int) (31),(int) (62),(int) (93),(int) (124),(int) (155),(int) (186),(int) (216),(int) (246),(int) (276),(int) (306),(int) (336),(int) (365)};
_mah = new int[]{(int) (31),(int) (28),(int) (31),(int) (30),(int) (31),(int) (30),(int) (31),(int) (31),(int) (30),(int) (31),(int) (30),(int) (31)};
// Month 1 adds nothing; month m adds the running total through month m-1, e.g. month 7 adds 186.
if (_month>1) { 
_day = (int) (_day+_mahm[(int) (_month-2)]);
 };
_year = (int) (_year+621);
_day = (int) (_day+79);
// The year-end wrap uses the leap status of year+621; the second check below uses the year after
// any increment to set February to 29.
if (_miladiisleap(_ba,_year)==1) { 
if (_day>366) { 
_day = (int) (_day-366);
_year = (int) (_year+1);
 };
 }else if(_day>365) { 
_day = (int) (_day-365);
_year = (int) (_year+1);
 };
if (_miladiisleap(_ba,_year)==1) { 
_mah[(int) (1)] = (int) (29);
 };
_i = (int) (0);
// Subtracts month lengths until the day fits, leaving _i as the zero-based month. Example:
// 1402/1/1 gives day 80, then 49, then 21 with _i 2, which becomes 2023/03/21.
while (_day>_mah[_i]) {
_day = (int) (_day-_mah[_i]);
_i = (int) (_i+1);
 }
;
// Month and day are padded to two digits with no fraction part.
return anywheresoftware.b4a.BA.NumberToString(_year)+"/"+anywheresoftware.b4a.keywords.Common.NumberFormat(_i+1,(int) (2),(int) (0))+"/"+anywheresoftware.b4a.keywords.Common.NumberFormat(_day,(int) (2),(int) (0));
}
}
