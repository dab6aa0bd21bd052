/*
 * Validates and formats contact input and builds JSON request bodies. Telephone parts are joined
 * into one "+"-prefixed string, then checked against a length range and a digits-only pattern.
 * Failures throw PSInvalidArgumentsException with code 3001. Email checks run from cheapest to
 * strictest: overall length, then the regex, then the lengths of the local part and of the first
 * domain label. Short-circuiting ensures the index-based checks only run on strings that already
 * contain "@" and a dot in the domain.
 */
package com.jalriria.playlinksdk.system.utilities;

import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.exceptions.PSInvalidArgumentsException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtilities {
    private static final int DOMAIN_MAX_LENGTH = 64;
    private static final int DOMAIN_MIN_LENGTH = 1;
    private static final int EMAIL_MAX_LENGTH = 130;
    private static final int EMAIL_MIN_LENGTH = 7;
    private static final int NUMBER_MAX_LENGTH = 15;
    private static final int NUMBER_MIN_LENGTH = 6;
    private static final int PREFIX_MAX_LENGTH = 64;
    private static final int PREFIX_MIN_LENGTH = 1;

    /**
     * A plus sign, a non-zero first digit, then 5 to 14 more digits, so 6 to 15 digits in all.
     */
    private static final String phoneNumberRegex = "^(\\+[1-9]\\d{5,14})$";
    private static final String validEmailRegex =  "^[a-zA-Z0-9_+-]+(?:\\.[a-zA-Z0-9_+-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,21}$";

    private static final Pattern compiledEmailPattern = Pattern.compile(validEmailRegex);
    private static final Pattern compiledPhoneNumberPattern = Pattern.compile(phoneNumberRegex);

    public static JsonObject createApiPayload(HashMap<String, String> payload) {
        JsonObject object = new JsonObject();

        if (payload == null) return object;

        Iterator<Map.Entry<String, String>> iterator = payload.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> pair = iterator.next();
            // Each entry becomes a JSON string property; a null value is added as JSON null by
            // Gson.
            object.addProperty(pair.getKey(), pair.getValue());
        }

        return object;
    }

    private static boolean doesMeetLengthRestrictions(String email) {
        return hasValidPrefixLength(email) && hasValidDomainLength(email);
    }

    public static String formatTelephone(String countryCode, String areaCode, String number) {
        // Any null part throws a NullPointerException here, before any validation.
        int totalLength = countryCode.length() + areaCode.length() + number.length();

        if (!NumberUtilities.isNumberInRangeInclusive(totalLength, NUMBER_MIN_LENGTH, NUMBER_MAX_LENGTH))
            throw new PSInvalidArgumentsException("Total length of number is out of accepted range!", 3001);

        // For example, "1", "555" and "1234567" have a total length of 11 and give "+15551234567".
        // A country code starting with 0 fails the pattern check below.
        String formattedNumber = "+" + countryCode + areaCode + number;

        Matcher matcher = compiledPhoneNumberPattern.matcher(formattedNumber);

        if (!matcher.matches())
            throw new PSInvalidArgumentsException("One or more parameters are invalid!", 3001);

        return formattedNumber;
    }

    private static boolean hasValidDomainLength(String email) {
        int startingIndexOfDomain = email.indexOf("@") + 1;
        String domain = email.substring(startingIndexOfDomain);
        int firstDotIndex = domain.indexOf(".");

        return NumberUtilities.isNumberInRangeInclusive(firstDotIndex, DOMAIN_MIN_LENGTH, DOMAIN_MAX_LENGTH);
    }

    private static boolean hasValidFormat(String email) {
        return compiledEmailPattern.matcher(email).matches();
    }

    private static boolean hasValidLength(String email) {
        return NumberUtilities.isNumberInRangeInclusive(email.length(), EMAIL_MIN_LENGTH, EMAIL_MAX_LENGTH);
    }

    private static boolean hasValidPrefixLength(String email) {
        int indexOfAdress = email.indexOf("@");

        return NumberUtilities.isNumberInRangeInclusive(indexOfAdress, PREFIX_MIN_LENGTH, PREFIX_MAX_LENGTH);
    }

    public static boolean isValidEmail(String email) {
        // The length is checked first. A null email throws a NullPointerException here, and a
        // too-short or too-long string is rejected before the regex runs.
        if (!hasValidLength(email)) return false;

        return hasValidFormat(email) && doesMeetLengthRestrictions(email);
    }
}
