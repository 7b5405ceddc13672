/*
 * Walks the whitespace-separated tokens of one line and hands them out one at a time, in groups of
 * the count given at construction, or by skipping ahead.
 */
package unnamed;

import java.util.StringTokenizer;

class TokenReader {
    
	private final LreProfilePanel source;
    private int tokenCount;
    private String line;
    StringTokenizer tokenizer;
    
    public TokenReader(final LreProfilePanel source, final String line, final int tokenCount) {
        this.source = source;
        this.tokenCount = 0;
        this.line = null;
        this.tokenizer = null;
        this.line = line;
        this.tokenCount = tokenCount;
        this.tokenizer = new StringTokenizer(line);
    }
    
    public String nextToken() {
        return this.tokenizer.nextToken();
    }
    
    /**
     * Returns the next tokenCount tokens, or null if the line runs out first; tokens read before
     * that point stay consumed. With a count of 3 and two tokens left, both are taken and null is
     * returned.
     */
    public String[] nextTokens() {
        final String[] tokens = new String[this.tokenCount];
        for (int i = 0; i < this.tokenCount; ++i) {
            if (!this.tokenizer.hasMoreTokens()) {
                return null;
            }
            tokens[i] = this.tokenizer.nextToken();
        }
        return tokens;
    }
    
    public boolean hasMoreTokens() {
        return this.tokenizer.hasMoreElements();
    }
    
    /**
     * Returns false as soon as the tokens run out, after consuming those that were available.
     */
    public boolean skipTokens(final int amount) {
        for (int i = 0; i < amount; ++i) {
            if (!this.tokenizer.hasMoreTokens()) {
                return false;
            }
            this.tokenizer.nextToken();
        }
        return true;
    }
}
