/*
 * Turns text that contains colon-wrapped shortcodes and HTML numeric entities into emoji
 * characters. extractTokens finds each run of text between colons and splits off an optional "|"
 * suffix as a Fitzpatrick skin-tone modifier. emojify looks each code up through EmojiManager and
 * swaps the colon-wrapped text for the Unicode form. It then replaces the decimal and hexadecimal
 * HTML entity of every known emoji.
 */
package com.ixlefen;

import com.vdurmont.emoji.Emoji;
import com.vdurmont.emoji.Fitzpatrick;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiParser {
  /**
   * The lookbehind and lookahead keep the colons out of the match, so one colon can close a code
   * and open the next: ":a:b:" yields "a" and then "b".
   */
  private static final Pattern shortcodePattern = Pattern.compile("(?<=:)\\+?(\\w|\\||\\-)+(?=:)");
  
  public static String emojify(String input) {
    for (EmojiToken token : extractTokens(input)) {
      Emoji emoji = EmojiManager.getEmoji(token.code);
      if (emoji == null) {
        continue;
      }
      
      // Text is replaced when the emoji supports skin tones or when no modifier was given. A
      // modifier on an emoji without skin-tone support leaves the text as it is.
      if (emoji.supportsFitzpatrick() || !emoji.supportsFitzpatrick() && token.modifier == null) {
        String replacement = emoji.getUnicode();
        if (token.modifier != null) {
          replacement = replacement + token.modifier.unicode;
        }
        
        
        // String.replace swaps every occurrence, so a code repeated in the text is fully handled
        // by its first token, and later tokens for it find nothing left to replace.
        input = input.replace(":" + token.shortcode + ":", replacement);
      }
    }
    
    // Makes two full replace passes over the text for every loaded emoji, one for the decimal
    // entity and one for the hexadecimal entity.
    for (Emoji emoji : EmojiManager.getAllEmojis()) {
      input = input
        .replace(emoji.getHtmlDecimal(), emoji.getUnicode())
        .replace(emoji.getHtmlHexadecimal(), emoji.getUnicode());
    }
    
    return input;
  }
  protected static class EmojiToken {
    public final String shortcode;
    public final String code;
    public final Fitzpatrick modifier; 
    private EmojiToken(String shortcode, String code, String modifier) {
      this.shortcode = shortcode;
      this.code = code;
      if (modifier == null) {
        this.modifier = null;
      } else {
        this.modifier = Fitzpatrick.fitzpatrickFromType(modifier);
      }
    }
  }
  
  protected static List<EmojiToken> extractTokens(String input) {
    List<EmojiToken> tokens = new ArrayList<EmojiToken>();
    
    Matcher m = shortcodePattern.matcher(input).useTransparentBounds(true);
    
    while (m.find()) {
      String shortcode = m.group();
      if (!shortcode.contains("|")) {
        tokens.add(new EmojiToken(shortcode, shortcode, null));
      } else {
        // "a|b|c" splits into three parts, and only the first two are used. "a|" splits to just
        // ["a"] because split drops trailing empty strings, so the whole "a|" stays as the code
        // and no modifier is set.
        String [] parts = shortcode.split("\\|");
        if (parts.length == 2 || parts.length > 2) {
          tokens.add(new EmojiToken(shortcode, parts[0], parts[1]));
        } else {
          tokens.add(new EmojiToken(shortcode, shortcode, null));
        }
      }    
    }
    
    return tokens;
  }

}
