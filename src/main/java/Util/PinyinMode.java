package Util;

/**
 * How PinyinHelper writes a reading: with tone marks (hǎo), with tone numbers (hao3) or without
 * tones (hao).
 */
public enum PinyinMode {
    WITH_TONE_MARK, WITH_TONE_NUMBER, WITHOUT_TONE
}
