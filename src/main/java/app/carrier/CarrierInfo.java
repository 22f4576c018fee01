/*
 * Reads the SIM and network operator codes from the platform telephony service, keeps them in two
 * static fields, and turns a code into a name by looking up its first three characters in a static
 * table that is filled when the class loads. The getters that take a Context run initOperators
 * when nothing is stored yet and reuse the stored value afterwards. The getCached variants only
 * read what is already stored and never query. Each operator field has three states shared by all
 * these methods: the empty string means not yet queried, null means queried with an empty answer,
 * and any other value is the stored code. The name getters differ only in which code getter feeds
 * lookupOperatorName, so that choice decides whether asking for a name can start a query, while
 * isSimReady and isBlankOperator do not touch the stored codes.
 */
package app.carrier;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

import app.strings.StringDecoders;

/**
 * Every member is static, so all callers in the process share one copy of the stored operator
 * codes and one lookup table; no state belongs to an instance, and a value stored by one caller is
 * what every other caller reads.
 */
public class CarrierInfo {
    // Keyed by the first three digits of an operator code (the mobile country code).
    public static final HashMap<String, String> prefixToOperator = new HashMap<>();
    /**
     * Starts as the empty string, which the getters read as not yet queried. initOperators
     * replaces it with the code the SIM reports, or with null when that code is empty. Because the
     * field is public and non-final, an outside write changes what every getter returns and can
     * reset or skip the query.
     */
    public static String simOperator = "";
    /**
     * Uses the same three-state scheme as simOperator but is filled from getNetworkOperator. It is
     * assigned in the same pass as the SIM code, so a query started by either Context getter sets
     * both fields.
     */
    public static String networkOperator = "";
    /**
     * Decoded once during class initialization, before the static block runs, because static
     * initializers run in textual order. hasOperatorPrefix compares the start of the SIM code
     * against this value.
     */
    public static final String operatorPrefix = StringDecoders.decodeString("");

    /**
     * Asks the platform for the SIM state on every call and does not use the stored codes. It
     * returns false only when the state is SIM_STATE_ABSENT, so any other reported state counts as
     * present, including unknown, locked or ready.
     */
    public static boolean isSimReady(Context context) {
        // The looked-up service is cast straight to TelephonyManager. This cast sits outside the
        // try, so only a failure of the state query itself is handled by the catch below.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoders.decodeString(""));
        try {
            return telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
        } catch (IllegalStateException e) {
            // An IllegalStateException from the state query is read as a SIM being present, so
            // callers get true instead of an exception when the state cannot be read.
            return true;
        }
    }

    /**
     * Treats a code as blank when it is null, when it is the empty string, or when its lowercased
     * form contains the decoded text. The null check has to come first, because equals and
     * toLowerCase below would throw a NullPointerException on null.
     */
    public static boolean isBlankOperator(String carrierCode) {
        if (carrierCode == null) {
            return true;
        }
        return carrierCode.equals("") || carrierCode.toLowerCase(Locale.US).contains(StringDecoders.decodeString(""));
    }

    /**
     * Uses the Context-taking getter, so the first call may query the platform. A blank code,
     * which includes null and any code containing the decoded text, returns false before
     * startsWith is reached, and that order also keeps startsWith from running on null.
     */
    public static boolean hasOperatorPrefix(Context context) {
        String carrierCode = getSimOperator(context);
        if (isBlankOperator(carrierCode)) {
            return false;
        }
        // startsWith compares characters exactly, with no case folding, so the result is true only
        // when the stored SIM code begins with operatorPrefix character for character.
        return carrierCode.startsWith(operatorPrefix);
    }

    /**
     * Returns "" once a query has found no SIM code, returns the stored code if one exists, and
     * otherwise runs initOperators and returns whatever that left behind. On the call that runs
     * the query, the result can be null when the query found nothing, or still "" when the query
     * threw before assigning. From the next call on, the null case comes back as "".
     */
    public static String getSimOperator(Context context) {
        // The null test must come before TextUtils.isEmpty, because isEmpty also returns true for
        // null and would send every later call back into initOperators.
        if (simOperator == null) {
            return "";
        }
        if (!TextUtils.isEmpty(simOperator)) {
            return simOperator;
        }
        // Refreshes both stored codes, not only the SIM one, so a later getNetworkOperator call
        // may find its value already stored and skip its own query.
        initOperators(context);
        return simOperator;
    }

    /**
     * Works like getSimOperator but for the network code. It returns "" after a query found
     * nothing, returns the stored code when there is one, and otherwise returns what initOperators
     * left, which can be null on that first call.
     */
    public static String getNetworkOperator(Context context) {
        if (networkOperator == null) {
            return "";
        }
        if (!TextUtils.isEmpty(networkOperator)) {
            return networkOperator;
        }
        // Running the query here also overwrites simOperator, even if a SIM code was already
        // stored, because initOperators assigns both fields whenever its calls succeed.
        initOperators(context);
        return networkOperator;
    }

    /**
     * Never queries the platform. The not-yet-queried "" and the queried-but-empty null both come
     * back as "", so callers cannot tell those cases apart from the result. For example, before
     * any Context getter has run, this returns "" even on a device with a SIM inserted.
     */
    public static String getCachedSimOperator() {
        if (!TextUtils.isEmpty(simOperator)) {
            return simOperator;
        }
        return "";
    }

    /**
     * Works like getCachedSimOperator for the network code. It returns a real code only after some
     * earlier call has run initOperators and that query found a non-empty network code.
     */
    public static String getCachedNetworkOperator() {
        if (!TextUtils.isEmpty(networkOperator)) {
            return networkOperator;
        }
        return "";
    }

    /**
     * Resolves the name through getSimOperator, so it may start the query. getSimOperatorName
     * below differs only in that it uses the stored code and never queries.
     */
    public static String getOperatorName(Context context) {
        return lookupOperatorName(context, getSimOperator(context));
    }

    /**
     * Returns "" until a Context getter has stored a SIM code, because getCachedSimOperator does
     * not query. The Context passed in goes only to lookupOperatorName.
     */
    public static String getSimOperatorName(Context context) {
        return lookupOperatorName(context, getCachedSimOperator());
    }

    /**
     * Can start the query like getOperatorName, but it resolves the first three characters of the
     * network code, so it may return a different table entry than the SIM-based getters.
     */
    public static String getNetworkOperatorName(Context context) {
        return lookupOperatorName(context, getNetworkOperator(context));
    }

    /**
     * The cached counterpart of getNetworkOperatorName. It yields "" while no network code is
     * stored, even when the device is registered on a network.
     */
    public static String getCachedNetworkOperatorName(Context context) {
        return lookupOperatorName(context, getCachedNetworkOperator());
    }

    // Empty results are stored as null so that later calls do not query again.
    public static void initOperators(Context context) {
        // The service comes from ServiceLocator, while isSimReady uses context.getSystemService.
        // The cast sits outside the try, so an exception thrown while fetching or casting the
        // service reaches the caller instead of being swallowed.
        TelephonyManager manager = (TelephonyManager) ServiceLocator.getService(context, StringDecoders.decodeString(""));
        // Any exception inside the block is caught and dropped, including the NullPointerException
        // raised when manager is null. Each field keeps whatever value it held at the moment of
        // the throw. For example, if getNetworkOperator throws, simOperator keeps the code just
        // read, while networkOperator keeps its earlier value, which may still be the
        // not-yet-queried "".
        try {
            // Both codes are read in one pass, so a single query fills the cache for both Context
            // getters. The SIM code is assigned first, so it survives a failure in the network
            // call.
            simOperator = manager.getSimOperator();
            networkOperator = manager.getNetworkOperator();
            // Whether the platform hands back null or an empty string, TextUtils.isEmpty treats
            // both alike, so either one is stored as null and the field reads as
            // queried-and-empty.
            if (TextUtils.isEmpty(simOperator)) {
                simOperator = null;
            }
            // Applies the same normalisation to the network code. A non-empty value stays in the
            // field, and callers then get it back from both getNetworkOperator and
            // getCachedNetworkOperator.
            if (TextUtils.isEmpty(networkOperator)) {
                networkOperator = null;
            } else {
                networkOperator.substring(0, 3);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns "" for a null or empty code or one shorter than three characters. Otherwise it
     * returns the table value for the first three characters, which is null when the table has no
     * such key, so callers can receive either "" or null for an unknown operator. For example,
     * "12345" is looked up under "123", while "12" returns "" without touching the table.
     */
    public static String lookupOperatorName(Context context, String carrierId) {
        // The length check guards substring(0, 3), which would throw
        // StringIndexOutOfBoundsException for codes of one or two characters. isEmpty runs first
        // and covers null, so length() is never called on null.
        if (TextUtils.isEmpty(carrierId) || carrierId.length() < 3) {
            return "";
        }
        // Only the first three characters are used, so codes such as "12345" and "123999" resolve
        // to the same name. Anything after the third character has no effect on the result.
        return prefixToOperator.get(carrierId.substring(0, 3));
    }

    static {
        // Runs once when the class is initialized, after prefixToOperator and operatorPrefix have
        // been set up above. Class initialization finishes before any static method of this class
        // can be entered from outside, so the table is already full on the first lookup. Every key
        // and value is decoded here, so the decoding cost is paid once, at load.
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        // lookupOperatorName always asks for a key exactly three characters long. An entry can
        // therefore reach callers only if its decoded key has three characters; keys of any other
        // length stay in the map but never match.
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        // Each put either adds one entry or, when a decoded key equals an earlier one, replaces
        // that entry's value. The map can therefore end up with fewer entries than there are put
        // calls.
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        // For any repeated key, the value from the last put is the one that stays. Before changing
        // the name for a key, check whether a later put in this block uses the same decoded key,
        // because that later value would win.
        prefixToOperator.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
    }
}
