/*
 * Splits text into lines and each line into plain-text and url segments, all computed once in the
 * constructor and read back through getResult. Runs of blank lines are first reduced, then each
 * line is scanned with an http or https pattern. Text between matches is trimmed and dropped if
 * empty, while a line that yields no segments at all is kept whole as one text segment. Segment
 * and ParsedText are Serializable.
 */
package com.evroto.spineexercises.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a string into list of text and url `Segment`s.
 */
public class TextParser {

    private static final Pattern urlPattern = Pattern.compile("https?:\\/\\/\\S+");

    private String text;
    public static final Pattern newlinePattern = Pattern.compile("\n");

    private ParsedText result;

    public TextParser(String text) {
        this.text = text;
        parse();
    }

    public static class Segment implements Serializable {
        public int type; // 0 = text, 1 = url
        public String text;
    }

    public static void addRemainder(Segment segment, int lastCursor, List<Segment> resultSegments) {
        String remainder = segment.text.substring(lastCursor).trim();
        if (remainder.length() > 0) {
            Segment remainderSegment = new Segment();
            remainderSegment.text = remainder;
            remainderSegment.type = 0;
            resultSegments.add(remainderSegment);
        }
    }

    private void parse() {
        // Example: "a\n\n\n\nb" becomes "a\n\nb", which splits into "a", "" and "b"; the second
        // replace also turns a line holding only spaces between two newlines into an empty line.
        String normalized = text.replaceAll("\n{2,}", "\n\n");
        normalized = normalized.replaceAll("\n +\n", "\n\n");

        result = new ParsedText();

        List<Segment> resultSegments = new ArrayList<>();

        // split drops trailing empty strings, so blank lines at the end of the text produce no
        // segments.
        String[] splitText = normalized.split(newlinePattern.pattern());
        for (final String text : splitText) {
            Segment segment = new Segment();
            segment.text = text;
            // SegmentInit is created only for its constructor, which sets the segment's type to 0.
            new SegmentInit(segment);
            resultSegments.add(segment);
        }

        for (final Segment segment : resultSegments) {
            Matcher matcher = urlPattern.matcher(segment.text);
            List<Segment> segmentsForLine = new ArrayList<>();
            int lastCursor = 0;

            while (matcher.find()) {
                int urlStart = matcher.start();
                String prevText = segment.text.substring(lastCursor, urlStart).trim();
                String url = matcher.group();

                if (prevText.length() > 0) {
                    Segment prevSegment = new Segment();
                    prevSegment.text = prevText;
                    prevSegment.type = 0;
                    segmentsForLine.add(prevSegment);
                }

                // addUrl always returns true because it compares the segment's text with the same
                // reference it just assigned, so the cursor always moves past the match.
                if (addUrl(url, segmentsForLine)) {
                    lastCursor = matcher.end();
                }
            }
            addRemainder(segment, lastCursor, segmentsForLine);

            // A line that yielded nothing, being empty or all spaces, keeps its original untrimmed
            // segment, so the blank line survives as a text segment.
            addSegments(segmentsForLine, segment);
        }
    }

    public void addSegments(List<Segment> segmentsForLine, Segment segment) {
        if (segmentsForLine.size() > 0) {
            result.segments.addAll(segmentsForLine);
        } else {
            result.segments.add(segment);
        }
    }

    public ParsedText getResult() {
        return result;
    }

    public boolean addUrl(String url, List<Segment> segmentsForLine) {
        Segment urlSegment = new Segment();
        urlSegment.text = url;
        urlSegment.type = 1;
        segmentsForLine.add(urlSegment);
        return urlSegment.text == url;
    }

    public static class ParsedText implements Serializable {
        public List<Segment> segments = new ArrayList<>();

        /**
         * True only when no segment is text: the first type 0 returns false, and an empty list
         * returns true.
         */
        public boolean isComplete() {
            loop:
            for (Segment segment : segments) {
                switch (segment.type) {
                    case 0:
                        return false;
                    default:
                        continue loop;
                }
            }
            return true;
        }

        public List<String> getTexts() {
            List<String> texts = new ArrayList<>();
            for (Segment segment : segments) {
                texts.add(segment.text);
            }
            return texts;
        }
    }

    /**
     * Set type of segment to TEXT
     */
    class SegmentInit {
        public SegmentInit(Segment segment) {
            segment.type = 0;
        }
    }
}
