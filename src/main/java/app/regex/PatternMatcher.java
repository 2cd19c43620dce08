package app.regex;

import java.util.regex.Matcher;

import vendor.text.match.core.RegexRule;

public final class PatternMatcher {
    public final PatternCache cache = new PatternCache(100);

    public boolean matchesPattern(CharSequence str, RegexRule regexRule, boolean optimize) {
        String patternString = regexRule.pattern;
        // An empty pattern is rejected before any compile, so it never matches.
        if (patternString.length() == 0) {
            return false;
        }
        Matcher matcher = cache.getPattern(patternString).matcher(str);
        // lookingAt() anchors at the start of str, so a match found only later in str returns
        // false.
        if (!matcher.lookingAt()) {
            return false;
        }
        if (matcher.matches()) {
            return true;
        }
        // A match of only a prefix counts when optimize is set
        return optimize;
    }
}
