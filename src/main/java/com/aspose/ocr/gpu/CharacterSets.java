/*
 * Defines fixed character alphabets as char arrays or strings. Most are built by concatenating an
 * ASCII punctuation-and-digit prefix, a set of letters, some extra characters and, last, the
 * one-character padding string. Two alphabets are instead read from text resources through
 * ModelResources.readResourceText, with carriage returns and line feeds stripped. Every field is
 * filled once, in textual order, when the class initializes. Because padding is not a compile-time
 * constant, reading any of these fields runs every initializer, including both resource reads.
 */
package com.aspose.ocr.gpu;

public class CharacterSets {

	/**
	 * paddingChars and padding must stay declared above every field that uses them, because Java
	 * rejects a simple-name use of a static field in an initializer placed before its declaration.
	 * Neither field is final. The String constructor copies the array, and each alphabet
	 * concatenates padding once at initialization, so later changes to either field alter no
	 * alphabet.
	 */
	static char[] paddingChars = new char[] {(char)266};

	// Trailing character appended to most of the alphabets below
	public static String padding = new String(paddingChars);

	/**
	 * Each cast value joins the chain as a single character because the chain already started as a
	 * String. If two char operands met first, Java would add them as int values instead. The array
	 * opens with the 42-character prefix that runs from space to tilde as written here, followed
	 * by 26 uppercase and 26 lowercase letters.
	 */
	public static final char[] extendedLatinChars = (" !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" +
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

	/**
	 * This matches the first 94 positions of extendedLatinChars: 42 prefix characters, 26
	 * uppercase and 26 lowercase letters. Adding padding gives 95 entries, with padding at index
	 * 94. Unlike most fields here, it is package-private.
	 */
	static final char[] basicLatinChars = (" !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" +
		"ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + padding).toCharArray();

	/**
	 * The prefix has 41 characters because it leaves out the backtick. After it come the same 66
	 * code points, in the same order, as in russianChars, so the first 107 positions agree with
	 * that string. At index 107, russianChars holds padding, while this array continues with 9 +
	 * 11 + 18 further characters, ending with padding at index 145.
	 */
	public static final char[] cyrillicChars =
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
	 * Removing every carriage return and line feed lets the resource file be split over lines
	 * without break characters entering the alphabet. Every other character, spaces included, is
	 * kept in file order, and padding follows the last one. If the read throws, class
	 * initialization fails with ExceptionInInitializerError, and later uses of the class fail with
	 * NoClassDefFoundError.
	 */
	public static final char[] hindiChars = (ModelResources.readResourceText("hindi_v1.txt").replace("\r", "").replace("\n", "") + padding).toCharArray();

	/**
	 * Holds the same sequence as basicLatinChars, as a String. For example, index 42 is 'A' and
	 * index 68 is 'a' in both.
	 */
	public static final String basicLatinString = " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" +
			"ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + padding;

	/**
	 * This string and the others through mixedAccentChars, along with lithuanianChars through
	 * croatianChars, all open with the same 94 characters as basicLatinString. They differ only in
	 * the accented literals placed before padding, so padding sits at index 94 plus the length of
	 * those literals. Here that is 16 uppercase plus 16 lowercase, putting padding at index 126.
	 */
	public static final String frenchChars = " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "ÀÂÆÇÉÈÊËÎÏÔŒÙÛÜŸ" + "àâæçéèêëîïôœùûüÿ" + padding;

	/**
	 * Seven extra letters give 102 characters, with padding at index 101.
	 */
	public static final String germanChars = " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "ÄÖÜäöüß" + padding;

	public static final String italianChars = " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "ÀÁÈÉÌÍÒÓÙÚàáèéìíòóùú" + padding;

	/**
	 * The 22 extra characters mix cases rather than grouping them, so padding lands at index 116.
	 */
	public static final String portugueseChars = " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "ÁÉÍÓÚÂÊÔÀãõçáéíóúâêôàü" + padding;
  	
  	public static final String spanishChars = " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "ÁÉÍÑÓÚÜáéíñóúü" + padding; 
  	
  	/**
  	 * Lowercase accented letters come before uppercase ones here, 15 of each, so padding is at
  	 * index 124. Reordering or inserting characters shifts the index of every later character,
  	 * padding included.
  	 */
  	public static final String czechChars = " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "áčďéěíňóřšťúůýž" + "ÁČĎÉĚÍŇÓŘŠŤÚŮÝŽ" + padding;

	public static final String danishChars = " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "åæéøáíóúý" + "ÅÆÉØÁÍÓÚÝ" + padding;
  	
  	/**
  	 * The ligature characters count as one position each, giving 12 extra characters per case and
  	 * padding at index 118.
  	 */
  	public static final String hungarianChars = " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "áéíóúàèëïöüĳ" + "ÁÉÍÓÚÀÈËÏÖÜĲ" + padding;

	public static final String estonianChars = " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "äõöšüž" + "ÄÕÖŠÜŽ" + padding;
  	
  	public static final String finnishChars = " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "åäöšž" + "ÅÄÖŠŽ" + padding;
  	
  	public static final String latvianChars = " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "āčēģīķļņšūžōŗ" + "ĀČĒĢĪĶĻŅŠŪŽŌŖ" + padding;

	/**
	 * Unlike czechChars, uppercase accented letters come first, so a letter shared by both
	 * alphabets sits at a different index in each.
	 */
	public static final String slovakChars = " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "ÁÄČĎÉÍĽĹŇÓÔŔŠŤÚÝŽ" + "áäčďéíľĺňóôŕšťúýž" + padding;

	public static final String slovenianChars = " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "ČŠŽčšž" + padding;

	/**
	 * Eight extra letters per case put padding at index 110.
	 */
	public static final String mixedAccentChars = " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "äåéöáàëü" + "ÄÅÉÖÁÀËÜ" + padding;
  	
	/**
	 * No padding is appended here, so the last entry comes straight from the resource file.
	 * toCharArray splits any character outside the Basic Multilingual Plane into two surrogate
	 * entries, so the length counts UTF-16 units, not characters.
	 */
	public static final char[] chineseChars = ModelResources.readResourceText("alph_cn_utf_8.txt").replace("\r", "").replace("\n", "").toCharArray();

	/**
	 * Consists of 41 prefix characters, 33 uppercase and 33 lowercase cast values, and padding:
	 * 108 characters in all, with padding at index 107.
	 */
	public static final String russianChars =
			" !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_" + "{|}~" +
					(char)1040 + (char)1041 + (char)1042 + (char)1043 + (char)1044 + (char)1045 + (char)1025 + (char)1046 + (char)1047 + (char)1048 + (char)1049 + (char)1050 + (char)1051 + (char)1052 +
					(char)1053 + (char)1054 + (char)1055 + (char)1056 + (char)1057 + (char)1058 + (char)1059 + (char)1060 + (char)1061 + (char)1062 + (char)1063 + (char)1064 + (char)1065 + (char)1066 +
					(char)1067 + (char)1068 + (char)1069 + (char)1070 + (char)1071 +
					(char)1072 + (char)1073 + (char)1074 + (char)1075 + (char)1076 + (char)1077 + (char)1105 + (char)1078 + (char)1079 + (char)1080 + (char)1081 + (char)1082 + (char)1083 + (char)1084 +
					(char)1085 + (char)1086 + (char)1087 + (char)1088 + (char)1089 + (char)1090 + (char)1091 + (char)1092 + (char)1093 + (char)1094 + (char)1095 + (char)1096 + (char)1097 + (char)1098 +
					(char)1099 + (char)1100 + (char)1101 + (char)1102 + (char)1103 +
					padding;

	/**
	 * Uses its own subset and order of code points, so it matches russianChars only up to index
	 * 46. With 29 characters per case plus 6 more, the total is 106 characters, with padding at
	 * index 105.
	 */
	public static final String ukrainianChars =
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

	/**
	 * Has 30 characters per case and 4 extra, for 106 characters in all, with padding at index
	 * 105.
	 */
	public static final String belarusianChars =
			" !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_" + "{|}~" +
					(char)1040 + (char)1041 + (char)1042 + (char)1043 + (char)1044 + (char)1045 + (char)1025 + (char)1046 + (char)1047 + (char)1049 + (char)1050 +
					(char)1051 + (char)1052 + (char)1053 + (char)1054 + (char)1055 + (char)1056 + (char)1057 + (char)1058 + (char)1059 +
					(char)1060 + (char)1061 + (char)1062 + (char)1063 + (char)1064 + (char)1067 + (char)1068 + (char)1069 + (char)1070 + (char)1071 +
					(char)1072 + (char)1073 + (char)1074 + (char)1075 + (char)1076 + (char)1077 + (char)1105 + (char)1078 + (char)1079 + (char)1081 + (char)1082 +
					(char)1083 + (char)1084 + (char)1085 + (char)1086 + (char)1087 + (char)1088 + (char)1089 + (char)1090 + (char)1091 +
					(char)1092 + (char)1093 + (char)1094 + (char)1095 + (char)1096 + (char)1099 + (char)1100 + (char)1101 + (char)1102 + (char)1103 +
					(char)1038 + (char)1118 + (char)1030 + (char)1110 + padding;
  	
  	public static final String lithuanianChars = " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "ąčęėįšųūž" + "ĄČĘĖĮŠŲŪŽ" + padding;

	public static final String norwegianChars = " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "æøåàéêóòô" + "ÆØÅÀÉÊÓÒÔ" + padding;

	public static final String polishChars = " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "ĄĆĘŁŃÓŚŹŻ" + "ąćęłńóśźż" + padding;

	public static final String romanianChars = " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "âăîșțÂĂÎȘȚ" + padding;
  	
  	public static final String croatianChars = " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "čćđšžČĆĐŠŽ" + padding;
  	
  	/**
  	 * Has 30 characters per case and no extra group, for 102 characters in all, with padding at
  	 * index 101.
  	 */
  	public static final String bulgarianChars =
        " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_" + "{|}~" +
        (char)1040 + (char)1041 + (char)1042 + (char)1043 + (char)1044 + (char)1045 + (char)1046 + (char)1047 + (char)1048 + (char)1049 + (char)1050 + (char)1051 + (char)1052 + (char)1053 + (char)1054 + (char)1055 + 
        (char)1056 + (char)1057 + (char)1058 + (char)1059 + (char)1060 + (char)1061 + (char)1062 + (char)1063 + (char)1064 + (char)1065 + (char)1066 + (char)1068 + (char)1070 + (char)1071 +
        (char)1072 + (char)1073 + (char)1074 + (char)1075 + (char)1076 + (char)1077 + (char)1078 + (char)1079 + (char)1080 + (char)1081 + (char)1082 + (char)1083 + (char)1084 + (char)1085 + (char)1086 +
        (char)1087 + (char)1088 + (char)1089 + (char)1090 + (char)1091 + (char)1092 + (char)1093 + (char)1094 + (char)1095 + (char)1096 + (char)1097 +
        (char)1098 + (char)1100 + (char)1102 + (char)1103 + padding;
  	
  	/**
  	 * Has 24 characters per case followed by 12 extra, for 102 characters in all, with padding at
  	 * index 101.
  	 */
  	public static final String serbianChars =
         " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_" + "{|}~" +
      	(char)1040 + (char)1041 + (char)1042 + (char)1043 + (char)1044 + (char)1045 + (char)1046 + (char)1047 + (char)1048 + (char)1050 + (char)1051 + (char)1052 + (char)1053 + (char)1054 + (char)1055 + 
      	(char)1056 + (char)1057 + (char)1058 + (char)1059 + (char)1060 + (char)1061 + (char)1062 + (char)1063 + (char)1064 +
      	(char)1072 + (char)1073 + (char)1074 + (char)1075 + (char)1076 + (char)1077 + (char)1078 + (char)1079 + (char)1080 + (char)1082 + (char)1083 + (char)1084 + (char)1085 + (char)1086 +
      	(char)1087 + (char)1088 + (char)1089 + (char)1090 + (char)1091 + (char)1092 + (char)1093 + (char)1094 + (char)1095 + (char)1096 +
         (char)1032 + (char)1033 + (char)1034 + (char)1039 + (char)1112 + (char)1113 + (char)1114 + (char)1119 + (char)1026 + (char)1106 + (char)1035 + (char)1115 + padding;
  	
  	/**
  	 * Shares its first 107 positions with russianChars. It then adds 2 + 16 characters, giving 126
  	 * characters in all, with padding at index 125.
  	 */
  	public static final String kazakhChars = 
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
}
