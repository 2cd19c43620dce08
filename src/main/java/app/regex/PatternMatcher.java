/*
 * Tests whether a number string fits the national number pattern of a phone-number description.
 * Each pattern is compiled once and reused through a cache that keeps up to 100 patterns. An empty
 * pattern never matches.
 */
package app.regex;

import java.util.regex.Matcher;

import io.michaelrocks.libphonenumber.android.Phonemetadata.PhoneNumberDesc;

public final class PatternMatcher {
    public final PatternCache cache = new PatternCache(100);

    public boolean matchesPattern(CharSequence str, PhoneNumberDesc numberDesc, boolean allowPrefixMatch) {
        String patternString = numberDesc.getNationalNumberPattern();
        if (patternString.length() == 0) {
            return false;
        }
        Matcher matcher = cache.getPattern(patternString).matcher(str);
        // lookingAt anchors the pattern at the start of the string. If not even a prefix matches,
        // the result is false whatever allowPrefixMatch is.
        if (!matcher.lookingAt()) {
            return false;
        }
        if (matcher.matches()) {
            return true;
        }
        // A match of only a prefix counts when allowPrefixMatch is set
        return allowPrefixMatch;
    }
}
