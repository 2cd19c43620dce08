// Stand-in for the base class of app.activity.result.ResultCodes; ResultCodes uses no member of it.
package base;

public class BaseCodes {
}
