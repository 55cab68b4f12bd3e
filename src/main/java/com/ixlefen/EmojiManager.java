/*
 * Loads the emoji set from the "/emojis.json" resource through EmojiLoader the first time the
 * class is used, then builds lookup tables from it: an alias table, a tag table and an EmojiTrie
 * over the whole list. The static fields are filled only in that initializer and are shared by
 * every caller. getEmoji strips surrounding colons from a shortcode and resolves it through the
 * alias table. getAllEmojis returns the loaded list itself.
 */
package com.ixlefen;

import com.vdurmont.emoji.Emoji;
import com.vdurmont.emoji.EmojiLoader;
import com.vdurmont.emoji.EmojiTrie;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmojiManager {
  
  private static final Map<String, Emoji> emojisByAlias; 
  private static final Map<String, Set<Emoji>> emojisByTag;
  private static final List<Emoji> emojis;
  private static final EmojiTrie trie;
  
  static {
    try {
      // 从读取json文件中解码表情集合
      InputStream inputStream = EmojiLoader.class.getResourceAsStream("/emojis.json");
      emojis = EmojiLoader.loadEmojis(inputStream);
      emojisByAlias = new HashMap<String, Emoji>();
      emojisByTag = new HashMap<String, Set<Emoji>>();
      
	  // 表情以之标签和标识字符做键的储存
      for (Emoji e : emojis) {
        // Each tag gets a set the first time it appears, so an emoji listed twice under one tag is
        // stored there only once.
        for (String tag : e.getTags()) {
          if (emojisByTag.get(tag) == null) {
            emojisByTag.put(tag, new HashSet<Emoji>());
          }
          emojisByTag.get(tag).add(e);
        }
        
        for (String alias : e.getAliases()) {
          // When two emojis share an alias, the later one replaces the earlier, because put
          // overwrites.
          emojisByAlias.put(alias, e);
        }
      }
      
      trie = new EmojiTrie(emojis);
      
      inputStream.close();
    } catch (IOException e) {
      // Wrapping the IOException makes class initialization fail, so no member of this class can
      // be used after that.
      throw new RuntimeException(e);
    }
  }
  
  public static Emoji getEmoji(String alias) {
    if (alias == null) {
      return null;
    }
    return emojisByAlias.get(stripColons(alias));
  }
  
  /**
   * Removes at most one colon from each end: ":smile:" becomes "smile", "::a::" becomes ":a:", and
   * ":" becomes "".
   */
  private static String stripColons(String str) {
    str = str.startsWith(":") ? str.substring(1, str.length()) : str;
    return str.endsWith(":") ? str.substring(0, str.length() - 1) : str;
  }
  
  public static Collection<Emoji> getAllEmojis() {
    // Returns the same list instance that was built at load time, not a copy.
    return emojis;
  }

}
