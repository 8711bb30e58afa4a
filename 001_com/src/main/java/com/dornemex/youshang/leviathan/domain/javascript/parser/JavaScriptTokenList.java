package com.dornemex.youshang.leviathan.domain.javascript.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * List of Token-Objects (Package-Visible only)
 * 
 */
public class JavaScriptTokenList {
    
    /**
     * Last token consumed by a match call; null until the first match.
     */
    private JavaScriptToken matchedToken;
    /**
     * ignore comments
     */
    private boolean skipComment = true;
    
    /**
     * List element.
     * 
     */
    static class Element {
        /**
         * value
         */
        public JavaScriptToken value;
        
        /**
         * next element
         */
        public Element next;
        
        /**
         * constructer
         * @param t t
         */
        public Element(JavaScriptToken t) {
            value = t;
        }
        
        /**
         * To build up string
         * @param buf buffer
         * @return generating string value
         */
        public String toString(StringBuffer buf) {
            // Recurses once per remaining element and joins values with ", ", so three tokens a,
            // b, c print as a, b, c.
            buf.append(value.toString());
            if (next != null) {
                buf.append(", ");
                next.toString(buf);
            }
            // Returns the whole buffer, including any text the caller had already put in it.
            return buf.toString();
        }
        
        /**
         * To print current value
         * @return current value
         */
        public String toString() {
            StringBuffer buf = new StringBuffer();
            toString(buf);
            return buf.toString();
        }
    }
    
    /** 
     * first element
     */
    Element first;
    
    /**
     * last element
     */
    Element last;
    /**
     * count
     */
    int count = 0;
    
    /**
     * lexer
     */
    JavaScriptLexer lexer;
    
    /**
     * is finished
     */
    boolean isFinished = false;
    
    /**
     * 注释块
     */
    private final List<JavaScriptToken> comments = new ArrayList<JavaScriptToken>();

    /**
     * constructor.
     * @param p_Lex p_Lex
     * @throws JavaScriptParserException JavaScriptParserException
     */
    public JavaScriptTokenList(JavaScriptLexer p_Lex) throws JavaScriptParserException {
        // By default comments are collected and attached to tokens rather than returned as tokens.
        this(p_Lex, true);
    }
    
    public JavaScriptTokenList(JavaScriptLexer p_Lex, boolean skipComment) throws JavaScriptParserException {
        this.skipComment = skipComment;
        lexer = p_Lex;
        
        // Reads the first token at once, so the list is never empty after construction and
        // current() works before any next(). For empty source this first token is the end token,
        // and reading stops right away.
        first = last = new Element(readToken());
        
        if (last.value.equals(JavaScriptToken.EOFToken)) {
            isFinished = true;
        }
        count = 1;
    }

    /**
     * get token
     * @return token
     * @throws JavaScriptParserException JavaScriptParserException
     */
    final JavaScriptToken readToken() throws JavaScriptParserException {
        // With skipComment false, comment tokens come back as ordinary tokens and this list's
        // comment list stays empty.
        if (!skipComment) {
        	//不忽略注释，直接返回下一个
        	return lexer.next();
        }
        // Cleared on each read so it holds only the comments before the token just read. Earlier
        // tokens keep theirs, because addAll copied the entries into their own lists.
        comments.clear();
        // Loops until a token that is not a comment arrives. Comments before the end token attach
        // to that end token.
        while (true) {
        	JavaScriptToken tok = lexer.next();
            // tokens of type 0 and 14 are collected and attached to the next token
            if (tok.type == 0 || tok.type == 14) {
                comments.add(tok);
                continue;
            }
            tok.getComments().addAll(comments);
            return tok;
        }
    }
        
    /**
     * append the item.
     * @return boolean
     * @throws JavaScriptParserException JavaScriptParserException
     */
    final boolean add() throws JavaScriptParserException {
        // Once the end token is buffered the lexer is never read again, and callers get false.
        if (isFinished) {
            return false;
        }
        JavaScriptToken tok = readToken();
        last.next = new Element(tok);
        last = last.next;
        count++;
        // equals compares type 12 tokens by type alone, so any type 12 token ends reading whatever
        // its value.
        if (last.value.equals(JavaScriptToken.EOFToken)) {
            isFinished = true;
        }
        return true;
    }

    /**
     * get next token.
     * @return one of the token
     * @throws JavaScriptParserException JavaScriptParserException
     */
    public final JavaScriptToken next() throws JavaScriptParserException {
        // count reaches 0 only after the end token itself has been taken. From then on null is
        // returned.
        if (count < 1) {
            return null;
        }
        // Keeps one element buffered ahead so first still points to an element after the current
        // one is unlinked. first can become null only when reading has finished.
        if (count < 2) {
            add();
        }
        Element erg;
        erg = first;
        first = first.next;
        count--;
        
        return erg.value;
    }
    
    /**
     * Looks up the token advanced by <code>witch</code>.
     * @param witch means the Token (0 = actual, 1 = next, 2 = Look Ahead 2, etc.)
     * @return the corresponding token to look ahead.
     * @throws JavaScriptParserException JavaScriptParserException
     */
    public final JavaScriptToken lookup(int witch) throws JavaScriptParserException {
        // Reads just enough tokens to reach index witch. Example: with count 1 and witch 3 the
        // loop adds twice and the final add a third time, leaving 4 buffered and returning index
        // 3. If the end token was already read, the final add fails and null is returned.
        if (count - 1 < witch) {
            for (int i = count - 1; i < witch - 1; i++) {
                add();
            }
            if (add()) {
                return last.value;
            }
            return null;
        }
        Element erg;
        erg = first;
        // Index 0 is the current token, so the walk takes witch steps from first.
        for (int i = 0; i < witch; i++) {
            erg = erg.next;
        }
        return erg.value;
    }

    /**
     * Returns the current token.
     * @return the current token.
     * @throws JavaScriptParserException JavaScriptParserException
     */
    public final JavaScriptToken current() throws JavaScriptParserException {
        return lookup(0);
    }
    
    /**
     * checks if the end of the code reached?
     * @return true, if the EOFToken reached
     * @throws JavaScriptParserException JavaScriptParserException
     */
    public final boolean isEOF() throws JavaScriptParserException {
        return lookup(0).equals(JavaScriptToken.EOFToken);
    }

    /**
     * Matches the Current Token to the next without any match
     * 
     * @throws JavaScriptParserException JavaScriptParserException
     */
    public final void match() throws JavaScriptParserException {
    	// Records the current token before advancing, so getMatchedToken returns the token that
    	// was consumed.
    	matchedToken = lookup(0);
        // next returns null only when every token, including the end token, has already been
        // taken.
        if (next() == null) {
            throw new JavaScriptParserException("\n CodingError in Parser.Match: next Token == null", 0, 0);
        }
    }

    /**
     * Matches the Current Token to the next
     * 
     * @param tok Token to match
     * @throws JavaScriptParserException JavaScriptParserException
     */
    public final void match(JavaScriptToken tok) throws JavaScriptParserException {
        JavaScriptToken currentTok = lookup(0);
        // Compared by the expected token's type rules: type 3 words ignore case, while type 4 and
        // 5 symbols must match exactly.
        boolean isOk = tok.equals(currentTok);
        if (!isOk) {
            String message = "\n Error: expect token <" + tok.typename()
                    + "," + tok.value + ">, but current token is <"
                    + currentTok.typename() + "," + currentTok.value
                    + ">, at line " + currentTok.beginLine + ", column "
                    + currentTok.beginColumn + ")";
            throw new JavaScriptParserException(message, currentTok.beginLine, currentTok.beginColumn);
        }
        
        matchedToken = currentTok;
        if (next() == null) {
            throw new JavaScriptParserException("\n CodingError in Parser.Match: next Token == null", 0, 0);
        }
    }

    /**
     * Matches the current token to the next on the type only
     * @param tokType the type of token to match
     * @throws JavaScriptParserException JavaScriptParserException
     */
    public final void match(int tokType) throws JavaScriptParserException {
        JavaScriptToken currentTok = this.lookup(0);
        boolean isOk = (currentTok.type == tokType);
        if (!isOk) {
            String message = "\n Error: expect token type '"
                    + JavaScriptTokenType.typename(tokType)
                    + "', but current token type is '"
                    + JavaScriptTokenType.typename(currentTok.type)
                    + "', token value is " + currentTok.value
                    + ", at line " + currentTok.beginLine + ", column "
                    + currentTok.beginColumn + ". ";
            throw new JavaScriptParserException(message, currentTok.beginLine, currentTok.beginColumn);
        }
        
        matchedToken = currentTok;
        if (next() == null) {
            throw new JavaScriptParserException("\n CodingError in Parser.Match: next Token == null", 0, 0);
        }
    }
    
    /**
     * Matches the Current Token to the next on the type and value
     * 
     * @param tokType the type of token to match
     * @param tokValue the value of token to match
     * @throws JavaScriptParserException JavaScriptParserException
     */
    public final void match(int tokType, String tokValue) throws JavaScriptParserException {
        // The value comparison ignores case unless the caller asks otherwise.
        match(tokType, tokValue, true);
    }
    
    /**
     * Matches the Current Token to the next on the type and value
     * @param ignoreCase true for ingoring the tokValue's case
     * @param tokType the type of token to match
     * @param tokValue the value of token to match
     * @throws JavaScriptParserException JavaScriptParserException
     */
    public final void match(int tokType, String tokValue, boolean ignoreCase) throws JavaScriptParserException {
        JavaScriptToken currentTok = lookup(0);
        boolean isOk = (currentTok.type == tokType);
        // Here the caller, not the token type, decides whether case matters.
        if (ignoreCase) {
            isOk = isOk && currentTok.value.equalsIgnoreCase(tokValue);
        } else {
            isOk = isOk && currentTok.value.equals(tokValue);
        }
        if (!isOk) {
            String message = "\n Error: expect token type '"
                    + JavaScriptTokenType.typename(tokType)
                    + "', but current token type is '"
                    + JavaScriptTokenType.typename(currentTok.type)
                    + "', token value is " + currentTok.value
                    + ", at line " + currentTok.beginLine + ", column "
                    + currentTok.beginColumn + ". ";
            throw new JavaScriptParserException(message, currentTok.beginLine, currentTok.beginColumn);
        }
        
        matchedToken = currentTok;
        if (next() == null) {
            throw new JavaScriptParserException("\n CodingError in Parser.Match: next Token == null", 0, 0);
        }
    }
    
    /**
     * To Print current token list
     * 
     * @return current token list string value
     */
    public String toString() {
        // first is null once every token, including the end token, has been taken.
        if (first == null) {
            return "";
        }
        return first.toString();
    }

    /**
     * Live list that is cleared on every read when skipping comments. Lookahead also reads, so it
     * may hold the comments before a later token rather than the current one.
     */
    public List<JavaScriptToken> getComments() {
		return comments;
	}

	public JavaScriptToken getMatchedToken() {
		return this.matchedToken;
	}
}
