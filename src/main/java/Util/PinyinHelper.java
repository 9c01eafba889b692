/*
 * Converts Chinese text to pinyin using two property tables loaded from raw resources: one holds
 * comma-separated toned readings per character, the other holds readings for whole phrases.
 * convertWithSeparator walks the text, prefers the longest phrase match and otherwise takes the
 * first reading of a single character, formatting each reading through splitByMode. toInitials
 * builds on it to replace each Chinese character with the first letter of its reading.
 */
package Util;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/* 中文/拼音转换器。 */

public class PinyinHelper {
    private Properties pinyinMap;
    private Properties multiPinyinMap;
    private CharTranslator charChecker;
    private Context context;

    public PinyinHelper(Context cxt) {
        context=cxt;
        charChecker=new CharTranslator(context);
        pinyinMap=PropertiesLoader.loadPinyin(context);
        multiPinyinMap=PropertiesLoader.loadMultiPinyin(context);
    }

    /**
     * Turns a comma-separated reading list into an array in the chosen mode: tone marks kept, tone
     * numbers, or marks stripped with duplicates removed.
     */
    private static String[] splitByMode(String str,final PinyinMode m){
        return m==PinyinMode.WITH_TONE_MARK?str.split(","):m==PinyinMode.WITH_TONE_NUMBER?
                toToneNumbers(str):m==PinyinMode.WITHOUT_TONE? toUniqueToneNumbers(str):null;
    }
    public String[] getPronunciations(char c,PinyinMode m){
        String str=pinyinMap.getProperty(String.valueOf(c));
        // A missing key and the literal text null both mean the character has no reading.
        return str==null||str.equals("null")?null:splitByMode(str,m);
    }

    // Split/decompose in a param (str) seperated by comma(s) ("," as seperator).
    private static String[] toToneNumbers(String str){
        String[] pinyins=str.split(",");

        for(int i1=pinyins.length-1;i1>=0;i1--){
            boolean isFound=false;
            String p=pinyins[i1].replaceAll("ü","v");

            for(int i2=p.length()-1;i2>=0;i2--){
                if(p.charAt(i2)>='a' && p.charAt(i2)<='z'){
                    continue;
                }
                // The marked vowels come in groups of four, one per tone, in the order aeiouv; for
                // example, ǎ has index 2, giving tone 2 % 4 + 1 = 3 and base vowel a, so hǎo
                // becomes hao3.
                int index="āáǎàēéěèīíǐìōóǒòūúǔùǖǘǚǜ".indexOf(p.charAt(i2));
                int no=index%4+1;
                char c="aeiouv".charAt((index-index%4)/4);
                p=p.replaceAll(String.valueOf(p.charAt(i2)),String.valueOf(c));
                pinyins[i1]=p+no;
                isFound=true;
                break;
            }
            // A reading with no marked vowel gets tone number 5.
            if(!isFound){
                pinyins[i1]=p+5;
            }
        }

        return pinyins;
    }

    /**
     * Strip the tone marks and filter out duplicate readings.
     */
    private static String[] toUniqueToneNumbers(String str){
        // Replaces each marked vowel with its plain vowel by the same group-of-four rule, so
        // hǎo,hào becomes hao,hao and then the single reading hao.
        for(int i="āáǎàēéěèīíǐìōóǒòūúǔùǖǘǚǜ".length()-1;i>=0;i--){
            str=str.replaceAll(String.valueOf("āáǎàēéěèīíǐìōóǒòūúǔùǖǘǚǜ".charAt(i)),
                    String.valueOf("aeiouv".charAt((i-i%4)/4)));
        }
        str=str.replaceAll("ü", "v");
        String[] pinyins=str.split(",");
        Set<String> set = new LinkedHashSet<String>();  // keeps the first-seen order
        for (String pinyin : pinyins) {
            set.add(pinyin);
        }
        pinyins=set.toArray(new String[set.size()]);
        return pinyins;
    }

    /**
	 * Parse to initials.
	 */

    public String toInitials(String reference){
        // The output keeps the input length: non-Chinese characters are copied, and each Chinese
        // character is replaced by one letter.
        char array[] = new char[reference.length()];
        StringBuilder temp = new StringBuilder();
        int len = reference.length();

        for (int i = 0; i < len; i++) {
            char curr = reference.charAt(i);

            if (!charChecker.isChinese(curr) && curr != '\u3007') {
                array[i] = curr;
            } else {
                temp.append(curr);
                int x = i + 1;

                // Collects the whole run of Chinese characters, including U+3007, so that phrase
                // readings can apply across it.
                while (x < len && (charChecker.isChinese(reference.charAt(x)) || reference.charAt(x) == '\u3007')) {
                    temp.append(reference.charAt(x));
                    x++;
                }

                String pinyin = convertWithSeparator(temp.toString(), "#", PinyinMode.WITHOUT_TONE);

                // Expects one #-separated reading per character of the run; i advances once per
                // reading and is stepped back once because the outer loop increments it again.
                for (String pinyinch : pinyin.split("#")) {
                    array[i] = pinyinch.charAt(0);
                    i++;
                }
                i--;

                temp.delete(0, temp.toString().length());
                temp.trimToSize();
            }
        }

        return String.valueOf(array);
	}

    /**
	 * Parse string. 
	 * @param sc          where parse from
	 * @param separator   separate character
	 * @param m       	 translate mode
	 */
	public String convertWithSeparator(String sc,String separator,PinyinMode m){
        String str_checked =charChecker.translate(sc);
        StringBuilder str_builder = new StringBuilder();
        int len = str_checked.length();

        for(int i = 0; i< len; i++){
            char char_curr = str_checked.charAt(i);

            if(charChecker.isChinese(char_curr) || char_curr == '\u3007'){
                String character = null;
                boolean bFound = false;
                int i_sub = 0;
                // The last index to try is at most three past i, and len - 1 near the end of the
                // text.
                int i_end = i + 3 < len ? 3 + i : len -1;

                // Longest match of up to four characters in the multi-pinyin map

                for (i_sub = i_end; i_sub > i; i_sub--){
                    character = str_checked.substring(i, i_sub + 1);

                    if (multiPinyinMap.containsKey(character)){
                        bFound = true;
                        break;
                    }
                }

                if (bFound) {
                    String[] pinyins = multiPinyinMap.getProperty(character).split(",");
                    for (int k = 0; k < pinyins.length; k++) {
                        str_builder.append(splitByMode(pinyins[k],m)[0]);
                        if (k < pinyins.length - 1){
                            str_builder.append(separator);
                        }
                    }
                }else{
                    // When no phrase matched, the loop has left i_sub equal to i, so this looks up
                    // the current character alone and falls back to the character itself.
                    String[] result = getPronunciations(str_checked.charAt(i_sub),m);

                    if (result != null){
                        str_builder.append(result[0]);
                    }else{
                        str_builder.append(str_checked.charAt(i_sub));
                    }
                }
                // No separator follows the last character of the text.
                if (i_sub < len -1){
                    str_builder.append(separator);
                }

                i = i_sub;
            }else {
                str_builder.append(char_curr);
                // A non-Chinese character is followed by a separator only when a Chinese one comes
                // next, so a run such as ab stays joined.
                if (i + 1 < len && charChecker.isChinese(str_checked.charAt(i + 1))){
                    str_builder.append(separator);
                }
            }
        }

        return str_builder.toString();
	}
}
