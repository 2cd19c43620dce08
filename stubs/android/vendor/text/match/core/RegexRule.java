// Stand-in for the pattern rule of the text-matching library that app.regex.PatternMatcher reads;
// it holds only the member that class uses, the rule's regular expression.
package vendor.text.match.core;

public class RegexRule {
    public String pattern = "";
}
