package app.attr;

import java.util.Random;

import app.strings.StringDecoders;

public class RandomStringKt {
    public static final Random random = new Random();

    /**
     * 随机字符串
     *
     * @param count 位数
     * @return 随机字符串
     */
    public static String randomString(int count) {
        return randomStringFiltered(count, false, false);
    }

    /**
     * 随机字符串
     *
     * @param count 位数
     * @param start first character to use
     * @param end   last character to use
     * @param letters if {@code true}, generated string may include
     *  alphabetic characters
     * @param numbers if {@code true}, generated string may include
     *  numeric characters
     * @return 随机字符串
     */
    public static String randomStringRange(int count, int start, int end, boolean letters,
                                     boolean numbers) {
        return randomStringFromSet(count, start, end, letters, numbers, null, random);
    }

    /**
     * 随机字符串
     *
     * @param count 位数
     * @param start first character to use
     * @param end   last character to use
     * @param letters if {@code true}, generated string may include
     *  alphabetic characters
     * @param numbers if {@code true}, generated string may include
     *  numeric characters
     * @param chars character set to choose random characters from.
     *  <p>If {@code null}, then it will use the set of all chars.</p>
     * @param random a source of randomness.
     * @return 随机字符串
     */
    public static String randomStringFromSet(int count, int start, int end, boolean letters,
                                       boolean numbers, char[] chars, Random random) {
        if (count == 0) {
            return ""; //$NON-NLS-0$
        } else if (count < 0) {
            throw new IllegalArgumentException(StringDecoders.decrypt("")
                    + count + StringDecoders.decrypt(""));
        }
        if (start == 0 && end == 0) {
            end = 'z' + 1;
            start = ' ';
            if (!letters && !numbers) {
                start = 0;
                end = Integer.MAX_VALUE;
            }
        }

        char[] buffer = new char[count];
        int gap = end - start;

        while (count-- != 0) {
            char ch;
            if (chars == null) {
                ch = (char) (random.nextInt(gap) + start);
            } else {
                ch = chars[random.nextInt(gap) + start];
            }
            if (letters && Character.isLetter(ch)
                    || numbers && Character.isDigit(ch)
                    || !letters && !numbers) {
                if (ch >= 56320 && ch <= 57343) {
                    if (count == 0) {
                        count++;
                    } else {
                        // low surrogate, insert high surrogate after putting it in
                        buffer[count] = ch;
                        count--;
                        buffer[count] = (char) (55296 + random.nextInt(128));
                    }
                } else if (ch >= 55296 && ch <= 56191) {
                    if (count == 0) {
                        count++;
                    } else {
                        // high surrogate, insert low surrogate before putting it in
                        buffer[count] = (char) (56320 + random.nextInt(128));
                        count--;
                        buffer[count] = ch;
                    }
                } else if (ch >= 56192 && ch <= 56319) {
                    // private high surrogate, no effing clue, so skip it
                    count++;
                } else {
                    buffer[count] = ch;
                }
            } else {
                count++;
            }
        }
        return new String(buffer);
    }

    /**
     * 随机字符串
     *
     * @param count 位数
     * @param letters 如果为 {@code true}, 将可能返回字母，反之亦然
     * @param numbers 如果为 {@code true}, 将可能返回数字，反之亦然
     * @return 随机字符串
     */
    public static String randomStringFiltered(int count, boolean letters, boolean numbers) {
        return randomStringRange(count, 0, 0, letters, numbers);
    }

    /**
     * 随机字母数字字符串
     *
     * @param count 位数
     * @return 随机字母数字字符串
     */
    public static String randomAlphanumeric(int count) {
        return randomStringFiltered(count, true, true);
    }
}
