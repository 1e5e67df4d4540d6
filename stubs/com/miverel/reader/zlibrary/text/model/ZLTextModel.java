// Stand-in for the FBReader-style engine's text model: the paragraphs of a plain-text book, each cut into words (a CJK character is a word of its own).
package com.miverel.reader.zlibrary.text.model;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ZLTextModel {
	private static final Pattern HEADING = Pattern.compile("^(第[^\\s]{1,9}[章节回卷集部篇]|[Cc]hapter\\s+\\w+).*");

	private final String id;
	private final List<char[]> paragraphs = new ArrayList<char[]>();
	private final List<int[]> wordStarts = new ArrayList<int[]>();
	private final List<int[]> wordLengths = new ArrayList<int[]>();

	public ZLTextModel(String id, String text) {
		this.id = id;
		for (String line : text.split("\r\n|\r|\n")) {
			addParagraph(line.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", ""));
		}
	}

	/** The text of a book file: UTF-8 (with or without a byte order mark), else GBK. */
	public static ZLTextModel read(String id, String path) throws IOException {
		InputStream in = new FileInputStream(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		byte[] bytes = out.toByteArray();
		String text;
		try {
			text = Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
		} catch (CharacterCodingException e) {
			text = new String(bytes, "GBK");
		}
		if (text.length() > 0 && text.charAt(0) == '\uFEFF') {
			text = text.substring(1);
		}
		return new ZLTextModel(id, text);
	}

	static boolean isCJK(char c) {
		return c >= 0x2E80;
	}

	private void addParagraph(String text) {
		char[] data = text.toCharArray();
		List<Integer> starts = new ArrayList<Integer>();
		List<Integer> lengths = new ArrayList<Integer>();
		int start = -1;
		for (int i = 0; i <= data.length; i++) {
			boolean end = i == data.length || Character.isWhitespace(data[i]) || data[i] == '\u3000'
					|| isCJK(data[i]);
			if (end && start >= 0) {
				starts.add(start);
				lengths.add(i - start);
				start = -1;
			}
			if (i == data.length) {
				break;
			}
			if (isCJK(data[i]) && data[i] != '\u3000') {
				starts.add(i);
				lengths.add(1);
			} else if (!end && start < 0) {
				start = i;
			}
		}
		int[] s = new int[starts.size()];
		int[] l = new int[starts.size()];
		for (int i = 0; i < s.length; i++) {
			s[i] = starts.get(i);
			l[i] = lengths.get(i);
		}
		paragraphs.add(data);
		wordStarts.add(s);
		wordLengths.add(l);
	}

	public String getId() {
		return id;
	}

	public int getParagraphsNumber() {
		return paragraphs.size();
	}

	public String getParagraphText(int paragraph) {
		return new String(paragraphs.get(paragraph));
	}

	public char[] getData(int paragraph) {
		return paragraphs.get(paragraph);
	}

	public int getWordCount(int paragraph) {
		return wordStarts.get(paragraph).length;
	}

	public int getWordStart(int paragraph, int word) {
		return wordStarts.get(paragraph)[word];
	}

	public int getWordLength(int paragraph, int word) {
		return wordLengths.get(paragraph)[word];
	}

	/** The word of the paragraph that holds the character offset (the last word when past it). */
	public int getWordIndex(int paragraph, int offset) {
		int[] starts = wordStarts.get(paragraph);
		for (int i = starts.length - 1; i >= 0; i--) {
			if (starts[i] <= offset) {
				return i;
			}
		}
		return 0;
	}

	/** A chapter heading ("第一章 ...", "Chapter 2"): a section of the book starts there. */
	public boolean isHeading(int paragraph) {
		return HEADING.matcher(getParagraphText(paragraph)).matches();
	}
}
