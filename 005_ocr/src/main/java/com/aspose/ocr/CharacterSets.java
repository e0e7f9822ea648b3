package com.aspose.ocr;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Character alphabets. A model alphabet is a fixed sequence: a character's position is the index
 * of the model output that stands for it, so reordering it shifts every later index. The
 * per-language sets list the characters recognition may return for a language.
 */
class CharacterSets {

    /**
     * The blank entry of the model alphabets, appended to most sets below.
     */
    static final String padding = String.valueOf((char) 266);

    /**
     * Ends a character set read from the language file.
     */
    static final String lineEnding = padding;

    /**
     * Added to the DIGITS and LATIN_ALPHABET sets.
     */
    static final String commonAllowedChars = padding;

    /**
     * Allowed sets already built, by lower-case language name.
     */
    static final Map<String, String> charsetCache = new ConcurrentHashMap<>();

    // Model alphabets.
    static final char[] defaultChars =
        (" !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" +
		"ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz"
		+ (char) 192 + (char) 193 + (char) 194 + (char) 195 + (char) 196 + (char) 197 + (char) 198 + (char) 256 + (char) 258 + (char) 260 +
		(char) 199 + (char) 262 + (char) 264 + (char) 266 + (char) 268 + (char) 208 + (char) 270 + (char) 272 +
		(char) 200 + (char) 201 + (char) 202 + (char) 203 + (char) 274 + (char) 278 + (char) 280 + (char) 282 + (char) 399 +
		(char) 224 + (char) 225 + (char) 226 + (char) 227 + (char) 228 + (char) 229 + (char) 230 + (char) 257 + (char) 259 + (char) 261 +
		(char) 231 + (char) 263 + (char) 265 + (char) 267 + (char) 269 + (char) 240 + (char) 271 + (char) 273 +
		(char) 232 + (char) 233 + (char) 234 + (char) 235 + (char) 275 + (char) 279 + (char) 281 + (char) 283 + (char) 601 +
		(char) 284 + (char) 286 + (char) 288 + (char) 290 + (char) 292 + (char) 294 +
		(char) 204 + (char) 205 + (char) 206 + (char) 207 + (char) 298 + (char) 302 + (char) 304 + (char) 306 + (char) 308 + (char) 310 + (char) 315 + (char) 321 + (char) 209 + (char) 323 + (char) 325 + (char) 327 +
		(char) 285 + (char) 287 + (char) 289 + (char) 291 + (char) 293 + (char) 295 +
		(char) 236 + (char) 237 + (char) 238 + (char) 239 + (char) 299 + (char) 303 + (char) 305 + (char) 307 + (char) 309 + (char) 311 + (char) 316 + (char) 322 + (char) 241 + (char) 324 + (char) 326 + (char) 328 +
		(char) 210 + (char) 211 + (char) 212 + (char) 213 + (char) 214 + (char) 216 + (char) 336 + (char) 338 + (char) 416 +
		(char) 340 + (char) 344 + (char) 7838 +
		(char) 346 + (char) 348 + (char) 350 + (char) 536 + (char) 352 +
		(char) 222 +
		(char) 354 + (char) 356 +
		(char) 217 + (char) 218 + (char) 219 + (char) 220 + (char) 362 + (char) 364 + (char) 366 + (char) 368 + (char) 370 + (char) 431 +
		(char) 372 +
		(char) 221 +
		(char) 374 +
		(char) 376 +
		(char) 377 + (char) 379 + (char) 381 +
		(char) 242 + (char) 243 + (char) 244 + (char) 245 + (char) 246 + (char) 248 + (char) 337 + (char) 339 + (char) 417 +
		(char) 341 + (char) 345 +
		(char) 223 +
		(char) 347 + (char) 349 + (char) 351 + (char) 537 + (char) 353 +
		(char) 254 +
		(char) 355 + (char) 357 +
		(char) 249 + (char) 250 + (char) 251 + (char) 252 + (char) 363 + (char) 365 + (char) 367 + (char) 369 + (char) 371 + (char) 432 +
		(char) 373 +
		(char) 253 +
		(char) 375 +
		(char) 255 +
		(char) 378 + (char) 380 + (char) 382 + padding).toCharArray();
    static final char[] latinScriptChars = defaultChars;
    static final char[] cyrillicChars =
        (" !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_" + "{|}~" +
					(char)1040 + (char)1041 + (char)1042 + (char)1043 + (char)1044 + (char)1045 + (char)1025 + (char)1046 + (char)1047 + (char)1048 + (char)1049 + (char)1050 + (char)1051 + (char)1052 +
					(char)1053 + (char)1054 + (char)1055 + (char)1056 + (char)1057 + (char)1058 + (char)1059 + (char)1060 + (char)1061 + (char)1062 + (char)1063 + (char)1064 + (char)1065 + (char)1066 +
					(char)1067 + (char)1068 + (char)1069 + (char)1070 + (char)1071 +
					(char)1072 + (char)1073 + (char)1074 + (char)1075 + (char)1076 + (char)1077 + (char)1105 + (char)1078 + (char)1079 + (char)1080 + (char)1081 + (char)1082 + (char)1083 + (char)1084 +
					(char)1085 + (char)1086 + (char)1087 + (char)1088 + (char)1089 + (char)1090 + (char)1091 + (char)1092 + (char)1093 + (char)1094 + (char)1095 + (char)1096 + (char)1097 + (char)1098 +
					(char)1099 + (char)1100 + (char)1101 + (char)1102 + (char)1103 +
					(char)1038 + (char)1118 + (char)1030 + (char)1110 + (char)1029 + (char)1032 + (char)1033 + (char)1034 + (char)1036 +
					(char)1039 + (char)1109 + (char)1112 + (char)1113 + (char)1114 + (char)1116 + (char)1119 + (char)1026 + (char)1106 + (char)1035 + (char)1115 +
					(char)1240 +
					(char)1170 +
					(char)1178 +
					(char)1186 +
					(char)1256 +
					(char)1200 +
					(char)1210 +
					(char)1241 +
					(char)1171 +
					(char)1179 +
					(char)1187 +
					(char)1257 +
					(char)1201 +
					(char)1211 +
					(char)1031 +
					(char)1111 +
					(char)1028 +
					(char)1108 +
					padding).toCharArray();
    /**
     * Alphabets that ship with their model as a resource, read when first needed; null when the
     * resource is not there (the model is not there either then).
     */
    static final char[] chineseChars = readAlphabet("alph_cn_utf_8.txt", "");
    static final char[] indicChars = readAlphabet("hindi_v1.txt", padding);
    /**
     * The alphabets of the Arabic, Korean, Japanese, Telugu, Tamil, Kannada and European models
     * come with those models and are not in this tree.
     */
    static final char[] arabicChars = null;
    static final char[] koreanChars = null;
    static final char[] japaneseChars = null;
    static final char[] teluguChars = null;
    static final char[] tamilChars = null;
    static final char[] kannadaChars = null;
    static final char[] europeanChars = null;

    // Per-language sets.
    static final String latinChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" +
			"ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + padding;
    static final String englishChars = latinChars;
    static final String germanChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "ÄÖÜäöüß" + padding;
    static final String spanishChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "ÁÉÍÑÓÚÜáéíñóúü" + padding;
    static final String frenchChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "ÀÂÆÇÉÈÊËÎÏÔŒÙÛÜŸ" + "àâæçéèêëîïôœùûüÿ" + padding;
    static final String portugueseChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "ÁÉÍÓÚÂÊÔÀãõçáéíóúâêôàü" + padding;
    static final String czechChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "áčďéěíňóřšťúůýž" + "ÁČĎÉĚÍŇÓŘŠŤÚŮÝŽ" + padding;
    static final String danishChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "åæéøáíóúý" + "ÅÆÉØÁÍÓÚÝ" + padding;
    static final String estonianChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "äõöšüž" + "ÄÕÖŠÜŽ" + padding;
    static final String finnishChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "åäöšž" + "ÅÄÖŠŽ" + padding;
    static final String italianChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "ÀÁÈÉÌÍÒÓÙÚàáèéìíòóùú" + padding;
    static final String latvianChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "āčēģīķļņšūžōŗ" + "ĀČĒĢĪĶĻŅŠŪŽŌŖ" + padding;
    static final String lithuanianChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "ąčęėįšųūž" + "ĄČĘĖĮŠŲŪŽ" + padding;
    static final String norwegianChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "æøåàéêóòô" + "ÆØÅÀÉÊÓÒÔ" + padding;
    static final String polishChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "ĄĆĘŁŃÓŚŹŻ" + "ąćęłńóśźż" + padding;
    static final String romanianChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "âăîșțÂĂÎȘȚ" + padding;
    static final String slovakChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "ÁÄČĎÉÍĽĹŇÓÔŔŠŤÚÝŽ" + "áäčďéíľĺňóôŕšťúýž" + padding;
    static final String slovenianChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "ČŠŽčšž" + padding;
    static final String belarusianChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_" + "{|}~" +
					(char)1040 + (char)1041 + (char)1042 + (char)1043 + (char)1044 + (char)1045 + (char)1025 + (char)1046 + (char)1047 + (char)1049 + (char)1050 +
					(char)1051 + (char)1052 + (char)1053 + (char)1054 + (char)1055 + (char)1056 + (char)1057 + (char)1058 + (char)1059 +
					(char)1060 + (char)1061 + (char)1062 + (char)1063 + (char)1064 + (char)1067 + (char)1068 + (char)1069 + (char)1070 + (char)1071 +
					(char)1072 + (char)1073 + (char)1074 + (char)1075 + (char)1076 + (char)1077 + (char)1105 + (char)1078 + (char)1079 + (char)1081 + (char)1082 +
					(char)1083 + (char)1084 + (char)1085 + (char)1086 + (char)1087 + (char)1088 + (char)1089 + (char)1090 + (char)1091 +
					(char)1092 + (char)1093 + (char)1094 + (char)1095 + (char)1096 + (char)1099 + (char)1100 + (char)1101 + (char)1102 + (char)1103 +
					(char)1038 + (char)1118 + (char)1030 + (char)1110 + padding;
    static final String bulgarianChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_" + "{|}~" +
        (char)1040 + (char)1041 + (char)1042 + (char)1043 + (char)1044 + (char)1045 + (char)1046 + (char)1047 + (char)1048 + (char)1049 + (char)1050 + (char)1051 + (char)1052 + (char)1053 + (char)1054 + (char)1055 + 
        (char)1056 + (char)1057 + (char)1058 + (char)1059 + (char)1060 + (char)1061 + (char)1062 + (char)1063 + (char)1064 + (char)1065 + (char)1066 + (char)1068 + (char)1070 + (char)1071 +
        (char)1072 + (char)1073 + (char)1074 + (char)1075 + (char)1076 + (char)1077 + (char)1078 + (char)1079 + (char)1080 + (char)1081 + (char)1082 + (char)1083 + (char)1084 + (char)1085 + (char)1086 +
        (char)1087 + (char)1088 + (char)1089 + (char)1090 + (char)1091 + (char)1092 + (char)1093 + (char)1094 + (char)1095 + (char)1096 + (char)1097 +
        (char)1098 + (char)1100 + (char)1102 + (char)1103 + padding;
    static final String russianChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_" + "{|}~" +
					(char)1040 + (char)1041 + (char)1042 + (char)1043 + (char)1044 + (char)1045 + (char)1025 + (char)1046 + (char)1047 + (char)1048 + (char)1049 + (char)1050 + (char)1051 + (char)1052 +
					(char)1053 + (char)1054 + (char)1055 + (char)1056 + (char)1057 + (char)1058 + (char)1059 + (char)1060 + (char)1061 + (char)1062 + (char)1063 + (char)1064 + (char)1065 + (char)1066 +
					(char)1067 + (char)1068 + (char)1069 + (char)1070 + (char)1071 +
					(char)1072 + (char)1073 + (char)1074 + (char)1075 + (char)1076 + (char)1077 + (char)1105 + (char)1078 + (char)1079 + (char)1080 + (char)1081 + (char)1082 + (char)1083 + (char)1084 +
					(char)1085 + (char)1086 + (char)1087 + (char)1088 + (char)1089 + (char)1090 + (char)1091 + (char)1092 + (char)1093 + (char)1094 + (char)1095 + (char)1096 + (char)1097 + (char)1098 +
					(char)1099 + (char)1100 + (char)1101 + (char)1102 + (char)1103 +
					padding;
    static final String ukrainianChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_" + "{|}~" +
					(char)1040 + (char)1041 + (char)1042 + (char)1043 + (char)1044 + (char)1045 + (char)1046 + (char)1047 + (char)1048 + (char)1049 + (char)1050 + (char)1051 + (char)1052 + (char)1053 +
					(char)1054 + (char)1055 + (char)1056 + (char)1057 + (char)1058 + (char)1059 + (char)1060 + (char)1061 + (char)1062 + (char)1063 + (char)1064 + (char)1065 + (char)1068 +
					(char)1070 + (char)1071 +
					(char)1072 + (char)1073 + (char)1074 + (char)1075 + (char)1076 + (char)1077 + (char)1078 + (char)1079 + (char)1080 + (char)1081 + (char)1082 + (char)1083 + (char)1084 + (char)1085 +
					(char)1086 + (char)1087 + (char)1088 + (char)1089 + (char)1090 + (char)1091 + (char)1092 + (char)1093 + (char)1094 + (char)1095 + (char)1096 + (char)1097 + (char)1100 + (char)1102 +
					(char)1103 +
					(char)1030 + (char)1110 +
					(char)1031 + (char)1111 + (char)1028 + (char)1108 +
					padding;
    static final String serbianChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_" + "{|}~" +
      	(char)1040 + (char)1041 + (char)1042 + (char)1043 + (char)1044 + (char)1045 + (char)1046 + (char)1047 + (char)1048 + (char)1050 + (char)1051 + (char)1052 + (char)1053 + (char)1054 + (char)1055 + 
      	(char)1056 + (char)1057 + (char)1058 + (char)1059 + (char)1060 + (char)1061 + (char)1062 + (char)1063 + (char)1064 +
      	(char)1072 + (char)1073 + (char)1074 + (char)1075 + (char)1076 + (char)1077 + (char)1078 + (char)1079 + (char)1080 + (char)1082 + (char)1083 + (char)1084 + (char)1085 + (char)1086 +
      	(char)1087 + (char)1088 + (char)1089 + (char)1090 + (char)1091 + (char)1092 + (char)1093 + (char)1094 + (char)1095 + (char)1096 +
         (char)1032 + (char)1033 + (char)1034 + (char)1039 + (char)1112 + (char)1113 + (char)1114 + (char)1119 + (char)1026 + (char)1106 + (char)1035 + (char)1115 + padding;
    static final String kazakhChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_" + "{|}~" +
          (char)1040 + (char)1041 + (char)1042 + (char)1043 + (char)1044 + (char)1045 + (char)1025 + (char)1046 + (char)1047 + (char)1048 + (char)1049 + (char)1050 + (char)1051 + (char)1052 + 
          (char)1053 + (char)1054 + (char)1055 + (char)1056 + (char)1057 + (char)1058 + (char)1059 + (char)1060 + (char)1061 + (char)1062 + (char)1063 + (char)1064 + (char)1065 + (char)1066 +
          (char)1067 + (char)1068 + (char)1069 + (char)1070 + (char)1071 +
          (char)1072 + (char)1073 + (char)1074 + (char)1075 + (char)1076 + (char)1077 + (char)1105 + (char)1078 + (char)1079 + (char)1080 + (char)1081 + (char)1082 + (char)1083 + (char)1084 +
          (char)1085 + (char)1086 + (char)1087 + (char)1088 + (char)1089 + (char)1090 + (char)1091 + (char)1092 + (char)1093 + (char)1094 + (char)1095 + (char)1096 + (char)1097 + (char)1098 +
          (char)1099 + (char)1100 + (char)1101 + (char)1102 + (char)1103 +
          (char)1030 + (char)1110 + 
          (char)1240 +
          (char)1170 +
          (char)1178 +
          (char)1186 +
          (char)1256 +
          (char)1200 +
          (char)1241 +
          (char)1171 +
          (char)1179 +
          (char)1187 +
          (char)1257 +
          (char)1201 +
          (char)1210 +
          (char)1211 +
          (char)1028 +
          (char)1108 +
          padding;
    static final String dutchChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "áéíóúàèëïöüĳ" + "ÁÉÍÓÚÀÈËÏÖÜĲ" + padding;
    static final String swedishChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "äåéöáàëü" + "ÄÅÉÖÁÀËÜ" + padding;
    static final String serboCroatianChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "čćđšžČĆĐŠŽ" + padding;
    /**
     * The Russian letters plus the Mongolian Ө Ү ө ү.
     */
    static final String mongolianChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_" + "{|}~" +
					(char)1040 + (char)1041 + (char)1042 + (char)1043 + (char)1044 + (char)1045 + (char)1025 + (char)1046 + (char)1047 + (char)1048 + (char)1049 + (char)1050 + (char)1051 + (char)1052 +
					(char)1053 + (char)1054 + (char)1055 + (char)1056 + (char)1057 + (char)1058 + (char)1059 + (char)1060 + (char)1061 + (char)1062 + (char)1063 + (char)1064 + (char)1065 + (char)1066 +
					(char)1067 + (char)1068 + (char)1069 + (char)1070 + (char)1071 +
					(char)1072 + (char)1073 + (char)1074 + (char)1075 + (char)1076 + (char)1077 + (char)1105 + (char)1078 + (char)1079 + (char)1080 + (char)1081 + (char)1082 + (char)1083 + (char)1084 +
					(char)1085 + (char)1086 + (char)1087 + (char)1088 + (char)1089 + (char)1090 + (char)1091 + (char)1092 + (char)1093 + (char)1094 + (char)1095 + (char)1096 + (char)1097 + (char)1098 +
					(char)1099 + (char)1100 + (char)1101 + (char)1102 + (char)1103 +
					(char)1256 + (char)1198 + (char)1257 + (char)1199 + padding;

    /**
     * The character set of a language listed in the language file, or null.
     */
    static String extractCharset(Language language) {
        return ModelResources.findLanguageEntry(language);
    }

    private static char[] readAlphabet(String resourceName, String end) {
        try (InputStream in = CharacterSets.class.getClassLoader().getResourceAsStream(resourceName)) {
            if (in == null)
                return null;
            String text = new String(StreamUtils.readAllBytes(in), StandardCharsets.UTF_8);
            return (text.replace("\r", "").replace("\n", "") + end).toCharArray();
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
