package www.taxiirn.ir.AAC_Customer_Taxi_All;

/** Module named by the other modules' fields only; none of its members is used. */
public class autoupdateapk {
}
