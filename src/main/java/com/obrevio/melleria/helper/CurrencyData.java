/*
 * Holds fixed lookup tables and no logic. Three static String arrays describe currencies by
 * symbol, display name and code; the static initializer fills them once when the class is first
 * used, and every caller shares them. Each new instance builds its own arrays of drawable resource
 * ids and five ten-colour palettes. Callers read the public fields directly by position. The
 * currency arrays line up by index as written: position 0 is "Lek", "Albanian Lek" and "ALL", so
 * an insertion in one of them must be made at the same place in the other two.
 */
package com.obrevio.melleria.helper;

import android.graphics.Color;

import com.obrevio.melleria.R;

public final class CurrencyData {

    /**
     * Symbols are not unique, since "$" appears at many positions, so a symbol alone cannot
     * identify a currency. Some entries, such as "BD$ " and "$ ", keep a trailing space, so exact
     * comparisons must include it.
     */
    public static final String[] currencySymbols;
    /**
     * Display names are held as plain literals rather than string resources, so the resource
     * system does not localise them.
     */
    public static final String[] currencyNames;
    /**
     * GBP occurs twice, once beside "British Pound Sterling" and once beside "Pound", so a search
     * for a code from the start returns only the first of those two positions.
     */
    public static final String[] currencyCodes;
    /**
     * Twelve drawable ids, the eleventh taken from R.drawable.main_arrange and the rest written as
     * raw integers; each CurrencyData object gets its own copy.
     */
    public final int[] menuIcons = new int[]{2131231463, 2131231437, 2131231451, 2131231453, 2131231445, 2131231447, 2131231439, 2131231181, 2131231435, 2131231432, R.drawable.main_arrange, 2131231441};
    /**
     * Also twelve raw drawable ids, the same length as menuIcons, so the two can be read at the
     * same position.
     */
    public final int[] toolbarIcons = new int[]{2131231302, 2131231292, 2131231301, 2131231303, 2131231296, 2131231297, 2131231293, 2131231304, 2131231291, 2131231290, 2131231298, 2131231294};
    /**
     * Thirty ids stored as boxed Integer rather than int, so the array can be passed where an
     * Integer[] or Object[] is expected. Because it has only thirty entries, an index into the
     * longer currency arrays is valid here only up to 29.
     */
    public final Integer[] currencyFlagIcons = new Integer[]{2131231220, 2131231215, 2131231214, 2131231229, 2131231221, 2131231219, 2131231227, 2131231231, 2131231211, 2131231235, 2131231239, 2131231234, 2131231223, 2131231224, 2131231222, 2131231225, 2131231216, 2131231240, 2131231230, 2131231226, 2131231228, 2131231232, 2131231236, 2131231210, 2131231238, 2131231233, 2131231213, 2131231217, 2131231212, 2131231237};
    /**
     * Thirty selected-state ids; unselectedCurrencyIcons has the same length, so position i can be
     * read from both arrays together.
     */
    public final Integer[] selectedCurrencyIcons = new Integer[]{2131231328, 2131231346, 2131231340, 2131231338, 2131231352, 2131231356, 2131231362, 2131231370, 2131231342, 2131231384, 2131231374, 2131231380, 2131231378, 2131231344, 2131231350, 2131231364, 2131231386, 2131231330, 2131231348, 2131231360, 2131231358, 2131231368, 2131231372, 2131231376, 2131231390, 2131231336, 2131231334, 2131231332, 2131231382, 2131231388};
    public final Integer[] unselectedCurrencyIcons = new Integer[]{2131231329, 2131231347, 2131231341, 2131231339, 2131231353, 2131231357, 2131231363, 2131231371, 2131231343, 2131231385, 2131231375, 2131231381, 2131231379, 2131231345, 2131231351, 2131231366, 2131231387, 2131231331, 2131231349, 2131231361, 2131231359, 2131231369, 2131231373, 2131231377, 2131231391, 2131231337, 2131231335, 2131231333, 2131231383, 2131231389};
    /**
     * Ten fully opaque colours. Color.argb packs alpha, red, green and blue into one int as
     * 0xAARRGGBB, so argb(255, 233, 27, 18) becomes 0xFFE91B12.
     */
    public final int[] paletteOne = {Color.argb(255, 233, 27, 18), Color.argb(255, 238, 104, 31), Color.argb(255, 243, 200, 68), Color.argb(255, 255, 236, 0), Color.argb(255, 5, 190, 25), Color.argb(255, 23, 182, 174), Color.argb(255, 0, 117, 255), Color.argb(255, 13, 30, 202), Color.argb(255, 151, 13, 216), Color.argb(255, 227, 20, 182)};
    /**
     * These ten colours reappear in paletteThree, paletteFour and paletteFive, each list rotated
     * to a different start; changing one colour means editing all four arrays.
     */
    public final int[] paletteTwo = {Color.argb(255, 41, 182, 246), Color.argb(255, 92, 107, 192), Color.argb(255, 126, 87, 194), Color.argb(255, 247, 98, 74), Color.argb(255, 255, 159, 47), Color.argb(255, 255, 202, 40), Color.argb(255, 255, 238, 88), Color.argb(255, 102, 187, 106), Color.argb(255, 38, 166, 154), Color.argb(255, 38, 198, 218)};
    /**
     * paletteTwo shifted left by two: it starts at (126, 87, 194), the third entry of paletteTwo,
     * and ends with paletteTwo's first two entries.
     */
    public final int[] paletteThree = {Color.argb(255, 126, 87, 194), Color.argb(255, 247, 98, 74), Color.argb(255, 255, 159, 47), Color.argb(255, 255, 202, 40), Color.argb(255, 255, 238, 88), Color.argb(255, 102, 187, 106), Color.argb(255, 38, 166, 154), Color.argb(255, 38, 198, 218), Color.argb(255, 41, 182, 246), Color.argb(255, 92, 107, 192)};
    /**
     * paletteTwo shifted left by three, starting at its fourth entry (247, 98, 74) and ending with
     * (126, 87, 194).
     */
    public final int[] paletteFour = {Color.argb(255, 247, 98, 74), Color.argb(255, 255, 159, 47), Color.argb(255, 255, 202, 40), Color.argb(255, 255, 238, 88), Color.argb(255, 102, 187, 106), Color.argb(255, 38, 166, 154), Color.argb(255, 38, 198, 218), Color.argb(255, 41, 182, 246), Color.argb(255, 92, 107, 192), Color.argb(255, 126, 87, 194)};
    /**
     * paletteTwo shifted left by seven, starting at its eighth entry (102, 187, 106) and ending
     * with (255, 238, 88).
     */
    public final int[] paletteFive = {Color.argb(255, 102, 187, 106), Color.argb(255, 38, 166, 154), Color.argb(255, 38, 198, 218), Color.argb(255, 41, 182, 246), Color.argb(255, 92, 107, 192), Color.argb(255, 126, 87, 194), Color.argb(255, 247, 98, 74), Color.argb(255, 255, 159, 47), Color.argb(255, 255, 202, 40), Color.argb(255, 255, 238, 88)};

    static {
        // Runs once during class initialisation, before any static field can be read, so callers
        // never see these three arrays as null.
        currencySymbols = new String[]{"Lek", "Kz", "$", "\u058f", "Afl.", "A$", "AZN", "\u062f.\u062c", "\u060b", "B$", "\u09f3", "Bds$", "Br", "$", "BD$ ", "Nu.", "BOB", "BAM", "P", "R$", "\u00a3", "B$", "\u043b\u0432.", "FG", ".\u062f.\u0628", "$", "$", "$", "CFA", "FCFA", "\u20a3", "$", "\u00a5", "$", "CF", "F", "\u20a1", "Kn", "$MN", "K\u010d", "\u060b", "kr", "Fr", "RD$", "$", "Nfk", "kr", "Br", "\u20ac", "\u062c.\u0645", "\u00a3", "$", "D", "\u10da", "GH\u00a2", "\u00a3", "Q", "FG", "$", "G", "L", "$", "Ft", "kr.", "\u20b9", "Rp", "\u20aa", "\ufdfc", "\u0639.\u062f", "J$", "\uffe5", "\u062f.\u0627 ", "\u3012", "KSh", "\u043b\u0432", "\u062f.\u0643", "\u20ad", "Ls", "L", "L$", "Lt", "\u0644.\u0644", "\u0644.\u062f", "MOP$", "\u0434\u0435\u043d", "Ar", "MK", "RM", "MVR", "R", "UM", "$", "L", "\u20ae", "MTn", "K", "\u062f.\u0645.", "$", "\u0930\u0942.", "\u0192", "NT$", "$", "\u20a6", "C$", "\u20a9", "kr", "\u0631.\u0639.", "\u20a8", "B/.", "K", "\u20b2", "S/.", "\u20b1", "z\u0142", "\u00a3", "\u0631.\u0642", "L", "\u20bd", "RF", "\u00a3", "Db", "\u0434\u0438\u043d", "SR", "Le", "$", "$ ", "Sh", "\u20a9", "R", "\u0dbb\u0dd4", "\uffe1", "$", "L", "kr", "SFr.", "\u0631\u060c\u0633", "\u0644\u060c\u0633", "SM", "Sh", "\u0e3f", "T$", "$", "\u20ba", "\u062f.\u062a ", "USh", "\u20b4", "COU", "$U", "$", "\u043b\u0432", "\u062f.\u0625", "VT", "Bs.F.", "\u20ab", "WS$", "\u0631.\u064a", "ZK"};
        // Ordered like the symbols: position 1 is "Angolan Kwanza", next to "Kz" and "AOA".
        currencyNames = new String[]{"Albanian Lek", "Angolan Kwanza", "Argentine Peso", "Armenian Dram", "Aruban Florin", "Australian Dollar", "Azerbaijani Manat", "Algerian Dinar", "Afghan Afghani", "Bahamian Dollar", "Bangladeshi Taka", "Barbadian Dollar", "Belarusian Ruble", "Belize Dollar", "Bermudan Dollar", "Bhutanese Ngultrum", "Bolivian Boliviano", "Bosna i Hercegovina", "Botswana pula", "Brazilian Real", "British Pound Sterling", "Brunei Dollar", "Bulgarian Lev", "Burundian Franc", "Bahraini Dinar", "Canadian Dollar", "Cape Verde Escudo", "Cayman Islands Dollars", "CFA Franc BCEAO", "CFA Franc BEAC", "CFP Franc", "Chilean Peso", "Chinese Yuan Renminbi", "Colombian Peso", "Comorien Franc", "Congolese Franc", "Costa Rican col\u00f3n", "Croatian Kuna", "Cuban Peso", "Czech Republic Koruna", "Cambodian Riel", "Danish Krone", "Djiboutian Franc", "Dominican Peso", "East Caribbean Dollar", "Eritrean Nakfa", "Estonian Kroon", "Ethiopian Birr", "Euro", "Egyptian Pound", "Falkland Islands Pound", "Fijian Dollar", "Gambia Dalasi", "Georgian Lari", "Ghanaian Cedi", "Gibraltar Pound", "Guatemalan Quetzal", "Guinean Franc", "Guyanese Dollar", "Haitian Gourde", "Honduran Lempira", "Hong Kong Dollar", "Hungarian Forint", "Icelandic kr\u00f3na", "Indian Rupee", "Indonesian Rupiah", "Israeli New Shekel", "Iranian Rial", "Iraqi Dinar", "Jamaican Dollar", "Japanese Yen", "Jordanian Dinar", "Kazakhstan Tenge", "Kenya Shilling", "Kyrgyzstani Som", "Kuwaiti Dinar", "Laotian Kip", "Latvian Lats", "Lesotho Loti", "Liberian Dollar", "Lithuanian Litas", "Lebanese Pound", "Libyan Dinar", "Macanese Pataca", "Macedonian Denar", "Malagasy Ariary", "Malawian Kwacha", "Malaysian Ringgit", "Maldive Islands Rufiyaa", "Mauritian Rupee", "Mauritanian Ouguiya", "Mexican Peso", "Moldovan Leu", "Mongolian Tugrik", "Mozambican Metical", "Myanmar Kyat", "Moroccan Dirham", "Namibian Dollar", "Nepalese Rupee", "Netherlands Antillean gulden", "New Taiwan Dollar", "New Zealand Dollar", "Nigerian Naira", "Nicaraguan Cordoba Oro", "North Korean Won", "Norwegian Krone", "Omani Rial", "Pakistani Rupee", "Panamanian Balboa<", "Papua New Guinea Kina", "Paraguayan Guarani", "Peruvian Nuevo Sol", "Philippine Peso", "Polish Zloty", "Pound", "Qatari Rial", "Romanian Leu", "Russian Ruble", "Rwandan Franc", "Saint Helena Pound", "S\u00e3o Tom\u00e9 and Pr\u00edncipe", "Serbian Dinar", "Seychelles Rupee", "Sierra Leonean Leone", "Singapore Dollar", "Solomon Islands Dollar", "Somali Shilling", "South Korean Won", "South African Rand", "Sri Lankan Rupee", "Sudanese Pound", "Surinamese Dollar", "Swazi Lilangeni", "Swedish Krona", "Swiss Franc", "Saudi Riyal", "Syrian Pound", "Tajikistani Somoni", "Tanzanian Shilling", "Thai Baht", "Tongan Pa'anga", "Trinidad and Tobago", "Turkish Lira", "Tunisian Dinar", "Ugandan Shilling", "Ukrainian Hryvnia", "Unidad de Valor Real", "Uruguay Peso", "US Dollar", "Uzbekistan Som", "United Arab Emirates", "Vanuatu Vatu", "Venezuelan Bolivar Fuerte", "Vietnamese Dong", "Samoan Tala", "Yemeni Rial", "Zambian Kwacha"};
        // Codes are not sorted alphabetically but follow the same order as the names. For example,
        // "DZD" comes right after "AZN" because Algerian Dinar is listed after Azerbaijani Manat.
        currencyCodes = new String[]{"ALL", "AOA", "ARS", "AMD", "AWG", "AUD", "AZN", "DZD", "AFN", "BSD", "BDT", "BBD", "BYN", "BZD", "BMD", "BTN", "BOB", "BAM", "BWP", "BRL", "GBP", "BND", "BGN", "BIF", "BHD", "CAD", "CVE", "KYD", "XOF", "XAF", "XPF", "CLP", "CNY", "COP", "KMF", "CDF", "CRC", "HRK", "CUP", "CZK", "KHR", "DKK", "DJF", "DOP", "XCD", "ERN", "EEK", "ETB", "EUR", "EGP", "FKP", "FJD", "GMD", "GEL", "GHS", "GIP", "GTQ", "GNF", "GYD", "HTG", "HNL", "HKD", "HUF", "ISK", "INR", "IDR", "ILS", "IRR", "IQD", "JMD", "JPY", "JOD", "KZT", "KES", "KGS", "KWD", "LAK", "LVL", "LSL", "LRD", "LTL", "LBP", "LYD", "MOP", "MKD", "MGA", "MWK", "MYR", "MVR", "MUR", "MRO", "MXN", "MDL", "MNT", "MZN", "MMK", "MAD", "NAD", "NPR", "ANG", "TWD", "NZD", "NGN", "NIO", "KPW", "NOK", "OMR", "PKR", "PAB", "PGK", "PYG", "PEN", "PHP", "PLN", "GBP", "QAR", "RON", "RUB", "RWF", "SHP", "STD", "RSD", "SCR", "SLL", "SGD", "SBD", "SOS", "KRW", "ZAR", "LKR", "SDG", "SRD", "SZL", "SEK", "CHF", "SAR", "SYP", "TJS", "TZS", "THB", "TOP", "TTD", "TRY", "TND", "UGX", "UAH", "URV", "UYU", "USD", "UZS", "AED", "VUV", "VEF", "VND", "WST", "YER", "ZMK"};
    }
}
