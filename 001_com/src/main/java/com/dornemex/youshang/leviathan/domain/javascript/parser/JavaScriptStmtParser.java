/*
 * Parses a token stream into JavaScript statement nodes by recursive descent, leaving expressions
 * to a JavaExprParser that shares the same token cursor. The entry point is parseStatement. It
 * picks a statement form from the current token, and a lookahead for labels, then hands off to a
 * helper for each construct. Each helper parses its body by calling parseStatement again. Around
 * every statement it attaches leading comments taken from the current token and trailing comments
 * that start on the line where the statement ended, and it records a gap of blank lines as a
 * LineStatement. readComments turns comment tokens into Comment nodes, and all comment handling
 * goes through it.
 */
package com.dornemex.youshang.leviathan.domain.javascript.parser;

import com.dornemex.youshang.leviathan.domain.javascript.ast.Comment;
import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptASTNode;
import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptFile;
import com.dornemex.youshang.leviathan.domain.javascript.ast.LineComment;
import com.dornemex.youshang.leviathan.domain.javascript.ast.MultiLineComment;
import com.dornemex.youshang.leviathan.domain.javascript.ast.TypeReference;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.AssignExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.ExprList;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.IdentifierExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.JavaScriptExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.LocalVariableDeclare;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.BlockStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.BreakStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.ContinueStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.DoStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.EmptyStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.ExpressStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.ForEnhanceStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.ForStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.IfStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.JavaScriptStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.LabelStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.LineStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.LocalVariableDeclareStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.ReturnStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.SwitchStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.ThrowStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.TryStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.WhileStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds no parse state of its own beyond the token cursor, so one instance parses one token stream
 * from its current position onward.
 */
public class JavaScriptStmtParser {
	/**
	 * The single read position for the whole parse. Every method advances it through match, so the
	 * order of calls decides which tokens each construct consumes.
	 */
	private final JavaScriptTokenList tokenList;
	/**
	 * Built over the same tokenList, so any expression parsed here moves the shared cursor, and
	 * statement parsing resumes right after the expression.
	 */
	private final JavaExprParser exprParser;

	/**
	 * Wraps an existing token list rather than copying it, so the caller and this parser read and
	 * move one cursor.
	 */
	public JavaScriptStmtParser(JavaScriptTokenList tokenList) {
		this.tokenList = tokenList;
		this.exprParser = new JavaExprParser(tokenList);
	}

	public JavaScriptStmtParser(JavaScriptLexer lexer) throws JavaScriptParserException {
		this.tokenList = new JavaScriptTokenList(lexer);
		this.exprParser = new JavaExprParser(tokenList);
	}

	/**
	 * Lexes the whole source while constructing, so lexing errors come out of the constructor as
	 * JavaScriptParserException before any parsing starts.
	 */
	public JavaScriptStmtParser(String source) throws JavaScriptParserException {
		JavaScriptLexer lexer = new JavaScriptLexer(source);
		this.tokenList = new JavaScriptTokenList(lexer);
		this.exprParser = new JavaExprParser(tokenList);
	}

	/**
	 * Exposes the shared cursor so a caller can check where parsing stopped, for example whether
	 * it reached EOF.
	 */
	public JavaScriptTokenList getTokenList() {
		return tokenList;
	}

	/**
	 * Uses the last consumed token as the reference, so comments that begin on the same line as
	 * the node's final token become its trailing comments.
	 */
	private void parsePostComment(JavaScriptASTNode node) throws JavaScriptParserException {
		parsePostComment(node.getPostComments(), tokenList.getMatchedToken());
	}

	/**
	 * Uses the current, not yet consumed token as the reference line, for comments that sit on the
	 * same line as that next token.
	 */
	private void parsePostComment(Collection<Comment> comments) throws JavaScriptParserException {
		parsePostComment(comments, tokenList.current());
	}

	/**
	 * Moves every comment attached to the current token whose start line equals endToken's end
	 * line into comments. Example: for "x = 1; // n" followed by "y" on the next line, the comment
	 * is attached to y but starts on the line of the semicolon, so it becomes trailing for the x
	 * statement.
	 */
	private void parsePostComment(Collection<Comment> comments, JavaScriptToken endToken) throws JavaScriptParserException {
		// The matches are collected first and removed afterwards, because removing from the
		// token's list while the for-each loop walks it would break the iteration.
		List<JavaScriptToken> removeComments = new ArrayList<JavaScriptToken>();
		for (JavaScriptToken token : tokenList.current().getComments()) {
			if (token.beginLine == endToken.endLine) {
				removeComments.add(token);
			}
		}
		if (removeComments.size() > 0) {
			// Removing the comments from the token keeps the next statement's parsePreComment from
			// attaching them a second time.
			tokenList.current().getComments().removeAll(removeComments);
			readComments(comments, removeComments);
		}
	}

	/**
	 * Converts all comments attached to the current token, in their order, into a new list of
	 * Comment nodes.
	 */
	public List<Comment> parsePreComment() throws JavaScriptParserException {
		List<Comment> comments = new ArrayList<Comment>();
		readComments(comments, tokenList.current().getComments());
		return comments;
	}

	/**
	 * Parses statements until EOF or a closing brace and does not consume that brace, so a caller
	 * parsing a block must match it afterwards.
	 */
	public void parseStatementList(Collection<JavaScriptStatement> statements) throws JavaScriptParserException {
		parseStatementList(null, statements);
	}

	public void parseStatementList(JavaScriptFile file, Collection<JavaScriptStatement> statements) throws JavaScriptParserException {
		while (true) {
			if (tokenList.isEOF() || tokenList.current().equals(JavaScriptToken.CloseCurlyBraceToken)) {
				return;
			}
			parseStatement(file, statements, null);
		}
	}

	/**
	 * Convenience overload that parses one statement at top level, with a null parent.
	 */
	public void parseStatement(JavaScriptFile file, Collection<JavaScriptStatement> statements) throws JavaScriptParserException {
		parseStatement(file, statements, null);
	}

	/**
	 * Returns element 0 because parseStatement may add a LineStatement after the real statement,
	 * and that blank-line marker is dropped here.
	 */
	public JavaScriptStatement parseStatement(JavaScriptFile file, JavaScriptStatement parent) throws JavaScriptParserException {
		List<JavaScriptStatement> list = new ArrayList<JavaScriptStatement>();
		parseStatement(file, list, parent);
		return list.get(0);
	}

	/**
	 * Parses exactly one statement and appends it, plus possibly one LineStatement, to statements.
	 * The label test comes first, so "name:" is claimed before any keyword test runs.
	 */
	public void parseStatement(JavaScriptFile file, Collection<JavaScriptStatement> statements, JavaScriptStatement parent)
			throws JavaScriptParserException {
		// Leading comments must be read before anything is matched, because they are attached to
		// the token that matching is about to move past.
		List<Comment> preComments = parsePreComment();
		JavaScriptStatement stmt;
		// Any token followed by a colon is taken as a label. Switch parsing stops before case and
		// default, so "default:" never reaches this test.
		if (tokenList.lookup(1).equals(JavaScriptToken.ColonToken)) {
			/**
			 * 标识语句
			 */
			String label = tokenList.current().value;
			// Consumes the label by type and then the colon. Exactly one following statement
			// becomes the labelled body.
			tokenList.match(1);
			tokenList.match();

			List<JavaScriptStatement> list = new ArrayList<JavaScriptStatement>();
			parseStatement(file, list, parent);

			stmt = new LabelStatement(file, label, list.get(0), parent);
		} else if (tokenList.current().equals(JavaScriptToken.ifToken)) {
			/**
			 * if语句
			 */
			stmt = parseStatementIf(file, parent);
		} else if (tokenList.current().equals(JavaScriptToken.whileToken)) {
			/**
			 * while语句
			 */
			stmt = parseStatementWhile(file, parent);
		} else if (tokenList.current().equals(JavaScriptToken.forToken)) {
			/**
			 * for语句
			 */
			stmt = parseStatementFor(file, parent);
		} else if (tokenList.current().equals(JavaScriptToken.OpenCurlyBraceToken)) {
			/**
			 * 块语句
			 */
			BlockStatement blockStatement = new BlockStatement(file, parent);
			// Consumes the opening brace and parses nested statements, with this block as their
			// parent, until the closing brace.
			tokenList.match();
			while (true) {
				if (tokenList.current().equals(JavaScriptToken.CloseCurlyBraceToken)) {
					break;
				}
				parseStatement(file, blockStatement.getStatements(), blockStatement);
			}
			tokenList.match(JavaScriptToken.CloseCurlyBraceToken);
			stmt = blockStatement;
		} else if (tokenList.current().equals(JavaScriptToken.switchToken)) {
			/**
			 * switch语句
			 */
			stmt = parseStatementSwitch(file, parent);
		} else if (tokenList.current().equals(JavaScriptToken.doToken)) {
			/*
			 * do语句
			 */
			stmt = parseStatementDo(file, parent);
		} else if (tokenList.current().equals(JavaScriptToken.BreakToken)) {
			/**
			 * break语句
			 */
			tokenList.match();
			// The optional label after break is parsed as a general expression, and the semicolon
			// is required.
			BreakStatement breakStatement = new BreakStatement(file, parent);
			if (!tokenList.current().equals(JavaScriptToken.SemicolonToken)) {
				breakStatement.setLabel(exprParser.expr());
			}
			tokenList.match(JavaScriptToken.SemicolonToken);

			stmt = breakStatement;
		} else if (tokenList.current().equals(JavaScriptToken.continueToken)) {
			/**
			 * continue语句
			 */
			tokenList.match();
			// Same shape as break: an optional label expression, then a required semicolon.
			ContinueStatement continueStatement = new ContinueStatement(file, parent);
			if (!tokenList.current().equals(JavaScriptToken.SemicolonToken)) {
				continueStatement.setLabel(exprParser.expr());
			}
			tokenList.match(JavaScriptToken.SemicolonToken);

			stmt = continueStatement;
		} else if (tokenList.current().equals(JavaScriptToken.returnToken)) {
			/**
			 * return语句
			 */
			tokenList.match();
			// A bare "return;" carries no expression. After a return value the semicolon is
			// optional, so "return x" at the end of a line also parses.
			if (tokenList.current().equals(JavaScriptToken.SemicolonToken)) {
				tokenList.match();

				stmt = new ReturnStatement(file, null);
			} else {
				JavaScriptExpr expr = exprParser.expr();
				ReturnStatement returnStatement = new ReturnStatement(file, expr, parent);
				if (tokenList.current().equals(JavaScriptToken.SemicolonToken)) {
					tokenList.match();
				}
				stmt = returnStatement;
			}
		} else if (tokenList.current().equals(JavaScriptToken.throwToken)) {
			/**
			 * throw语句
			 */
			tokenList.match();
			// The thrown value is parsed as an expression, and the semicolon is required.
			ThrowStatement stmtThrow = new ThrowStatement(file, exprParser.expr(), parent);
			tokenList.match(JavaScriptToken.SemicolonToken);

			stmt = stmtThrow;
		} else if (tokenList.current().equals(JavaScriptToken.tryToken)) {
			/**
			 * try语句
			 */
			stmt = parseStatementTry(file, parent);
		} else if (tokenList.current().equals(JavaScriptToken.SemicolonToken)) {
			/**
			 * 空语句
			 */
			EmptyStatement stmtEmpty = new EmptyStatement(file, parent);
			// A lone semicolon becomes an EmptyStatement, so a stray ";" stays in the tree.
			tokenList.match(JavaScriptToken.SemicolonToken);
			stmt = stmtEmpty;
		} else if (tokenList.current().type == 4) {
			/**
			 * 表达式
			 */
			JavaScriptExpr expr = exprParser.expr();
			ExpressStatement stmtExpr = new ExpressStatement(file, parent, expr);
			tokenList.match(JavaScriptToken.SemicolonToken);
			stmt = stmtExpr;
		} else {
			// Only a leading var goes to declaration parsing. Any other start is parsed as an
			// expression whose semicolon is optional.
			boolean assignMode = tokenList.current().equals(JavaScriptToken.varToken);
			if (assignMode) {
				stmt = parseStatementAssign(file, parent);
			} else {
				JavaScriptExpr expr = exprParser.expr();
				ExpressStatement stmtExpr = new ExpressStatement(file, parent, expr);
				if (tokenList.current().equals(JavaScriptToken.SemicolonToken)) {
					tokenList.match();
				}
				stmt = stmtExpr;
			}
		}

		// Leading comments are added only after the statement has been built. Trailing comments
		// are then taken relative to the statement's last consumed token.
		stmt.getComments().addAll(preComments);
		parsePostComment(stmt);
		statements.add(stmt);

		// the next statement starts at its first comment, if it has one
		List<JavaScriptToken> nextComments = tokenList.current().getComments();
		// The next statement is measured from its first comment when it has one, so a comment
		// directly above it does not count as a blank line.
		JavaScriptToken next = nextComments.isEmpty() ? tokenList.current() : nextComments.get(0);
		int lines = next.beginLine - tokenList.getMatchedToken().endLine - 1;
		if (lines > 0) {
			// Adds one LineStatement however many blank lines there are, so gaps of any size
			// collapse to a single marker.
			statements.add(new LineStatement(file, parent));
		}
	}

	/**
	 * Parses the try body up to its closing brace, then zero or more catch clauses in a row, then
	 * an optional finally. Statements inside catch and finally get the try statement itself as
	 * their parent.
	 */
	private TryStatement parseStatementTry(JavaScriptFile file, JavaScriptStatement parent) throws JavaScriptParserException {
		tokenList.match();
		tokenList.match(JavaScriptToken.OpenCurlyBraceToken);

		TryStatement tryStatement = new TryStatement(file, parent);
		while (true) {
			if (tokenList.current().equals(JavaScriptToken.CloseCurlyBraceToken)) {
				break;
			}
			this.parseStatement(file, tryStatement.getStatements(), tryStatement);
		}
		tokenList.match(JavaScriptToken.CloseCurlyBraceToken);

		while (tokenList.current().equals(JavaScriptToken.CatchToken)) {
			TryStatement.Catch item = tryStatement.new Catch();
			tokenList.match();
			// The parenthesised catch parameter is read here, and its closing parenthesis must
			// follow the name directly.
			tokenList.match(JavaScriptToken.OpenBraceToken);
			if (tokenList.current().equals(JavaScriptToken.varToken)) {
				item.setType(new TypeReference("void"));
			}
			// The parameter name is the text of the current token, which is then matched by type.
			item.setName(tokenList.current().value);
			tokenList.match(1);
			tokenList.match(JavaScriptToken.CloseBraceToken);
			tokenList.match(JavaScriptToken.OpenCurlyBraceToken);

			while (true) {
				if (tokenList.current().equals(JavaScriptToken.CloseCurlyBraceToken)) {
					break;
				}
				this.parseStatement(file, item.getStatements(), tryStatement);
			}
			tokenList.match(JavaScriptToken.CloseCurlyBraceToken);

			// Catch clauses are kept in source order, and the loop ends at the first token after a
			// clause that is not catch.
			tryStatement.getCatchs().add(item);
		}

		if (tokenList.current().equals(JavaScriptToken.finallyToken)) {
			TryStatement.Finally item = tryStatement.new Finally();
			tokenList.match();
			tokenList.match(JavaScriptToken.OpenCurlyBraceToken);

			while (true) {
				if (tokenList.current().equals(JavaScriptToken.CloseCurlyBraceToken)) {
					break;
				}
				this.parseStatement(file, item.getStatements(), tryStatement);
			}
			tokenList.match(JavaScriptToken.CloseCurlyBraceToken);

			tryStatement.setFinally(item);
		}

		return tryStatement;
	}

	/**
	 * Parses "while (expr)" followed by either a braced body or exactly one statement, which then
	 * forms the whole body.
	 */
	private JavaScriptStatement parseStatementWhile(JavaScriptFile file, JavaScriptStatement parent) throws JavaScriptParserException {
		tokenList.match(JavaScriptToken.whileToken);
		tokenList.match(JavaScriptToken.OpenBraceToken);

		WhileStatement whileStatement = new WhileStatement(file, parent);
		whileStatement.setExpr(exprParser.expr());
		tokenList.match(JavaScriptToken.CloseBraceToken);

		if (tokenList.current().equals(JavaScriptToken.OpenCurlyBraceToken)) {
			tokenList.match();

			while (true) {
				if (tokenList.current().equals(JavaScriptToken.CloseCurlyBraceToken)) {
					break;
				}
				this.parseStatement(file, whileStatement.getStatements(), whileStatement);
			}
			tokenList.match(JavaScriptToken.CloseCurlyBraceToken);
		} else {
			this.parseStatement(file, whileStatement.getStatements(), whileStatement);
		}
		return whileStatement;
	}

	/**
	 * Parses the condition, then label groups. Each case or default collects statements up to the
	 * next case, default or closing brace, so "case 1: case 2: f();" yields Case(1) with no
	 * statements and Case(2) holding f().
	 */
	private JavaScriptStatement parseStatementSwitch(JavaScriptFile file, JavaScriptStatement parent) throws JavaScriptParserException {
		SwitchStatement statement = new SwitchStatement(file, parent);
		tokenList.match(JavaScriptToken.switchToken);
		tokenList.match(JavaScriptToken.OpenBraceToken);
		statement.setCondition(exprParser.expr());
		tokenList.match(JavaScriptToken.CloseBraceToken);
		tokenList.match(JavaScriptToken.OpenCurlyBraceToken);

		// The loop stops at the first token that is neither case nor default, and that token is
		// then expected to be the closing brace.
		while (tokenList.lookup(0).equals(JavaScriptToken.CaseToken) || tokenList.lookup(0).equals(JavaScriptToken.defaultToken)) {
			SwitchStatement.AbstractCaseItem caseItem;
			if (tokenList.lookup(0).equals(JavaScriptToken.CaseToken)) {
				tokenList.match();

				caseItem = statement.new Case();
				((SwitchStatement.Case) caseItem).setCondition(exprParser.expr());

			} else {
				tokenList.match();

				caseItem = statement.new Default();
			}
			tokenList.match(JavaScriptToken.ColonToken);

			JavaScriptToken token = tokenList.current();
			while (true) {
				token = tokenList.current();
				if (token.equals(JavaScriptToken.CloseCurlyBraceToken)) {
					break;
				} else if (token.equals(JavaScriptToken.CaseToken)) {
					break;
				} else if (token.equals(JavaScriptToken.defaultToken)) {
					break;
				}
				// Statements in every case are parented to the switch statement, not to the case
				// item.
				this.parseStatement(file, caseItem.getStatements(), statement);
			}
			statement.getItems().add(caseItem);
		}

		tokenList.match(JavaScriptToken.CloseCurlyBraceToken);

		return statement;
	}

	/**
	 * Parses the body, braced or a single statement, and then requires "while (expr);" with its
	 * semicolon.
	 */
	private JavaScriptStatement parseStatementDo(JavaScriptFile file, JavaScriptStatement parent) throws JavaScriptParserException {
		tokenList.match(JavaScriptToken.doToken);

		DoStatement statement = new DoStatement(file, parent);
		if (tokenList.current().equals(JavaScriptToken.OpenCurlyBraceToken)) {
			tokenList.match();

			while (true) {
				if (tokenList.current().equals(JavaScriptToken.CloseCurlyBraceToken)) {
					break;
				}
				this.parseStatement(file, statement.getStatements(), statement);
			}
			tokenList.match(JavaScriptToken.CloseCurlyBraceToken);
		} else {
			this.parseStatement(file, statement.getStatements(), statement);
		}
		tokenList.match(JavaScriptToken.whileToken);
		tokenList.match(JavaScriptToken.OpenBraceToken);
		statement.setExpr(exprParser.expr());
		tokenList.match(JavaScriptToken.CloseBraceToken);

		tokenList.match(JavaScriptToken.SemicolonToken);

		return statement;
	}

	/**
	 * Parses at most one "else if" directly into an ElseIfItem. A second "else if" is taken by the
	 * plain else branch below, whose single-statement body is then itself an IfStatement.
	 */
	private JavaScriptStatement parseStatementIf(JavaScriptFile file, JavaScriptStatement parent) throws JavaScriptParserException {
		tokenList.match(JavaScriptToken.ifToken);
		tokenList.match(JavaScriptToken.OpenBraceToken);

		IfStatement ifStatement = new IfStatement(file, parent);
		ifStatement.setExpr(exprParser.expr());
		tokenList.match(JavaScriptToken.CloseBraceToken);
		// Collects condition comments attached to the next token that start on that token's own
		// line.
		parsePostComment(ifStatement.getConditionComments());

		if (tokenList.current().equals(JavaScriptToken.OpenCurlyBraceToken)) {
			tokenList.match();
			// Called again after the opening brace, for comments that share a line with the first
			// token inside the block.
			parsePostComment(ifStatement.getConditionComments());

			while (true) {
				if (tokenList.current().equals(JavaScriptToken.CloseCurlyBraceToken)) {
					break;
				}
				this.parseStatement(file, ifStatement.getStatements(), ifStatement);
			}
			tokenList.match(JavaScriptToken.CloseCurlyBraceToken);
		} else {
			parseStatement(file, ifStatement.getStatements(), ifStatement);
		}

		// "else if" is chosen only when the token after else is if, and it is checked before the
		// plain else.
		if (tokenList.current().equals(JavaScriptToken.elseToken) && tokenList.lookup(1).equals(JavaScriptToken.ifToken)) {
			tokenList.match();
			tokenList.match();
			tokenList.match(JavaScriptToken.OpenBraceToken);

			IfStatement.ElseIfItem elseIfItem = ifStatement.new ElseIfItem();
			elseIfItem.setExpr(exprParser.expr());
			tokenList.match(JavaScriptToken.CloseBraceToken);

			if (tokenList.current().equals(JavaScriptToken.OpenCurlyBraceToken)) {
				tokenList.match();

				while (true) {
					if (tokenList.current().equals(JavaScriptToken.CloseCurlyBraceToken)) {
						break;
					}
					this.parseStatement(file, elseIfItem.getStatements(), ifStatement);
				}
				tokenList.match(JavaScriptToken.CloseCurlyBraceToken);
			} else {
				this.parseStatement(file, elseIfItem.getStatements(), ifStatement);
			}

			ifStatement.getElseIfItems().add(elseIfItem);
		}

		// A plain else takes either a braced block or a single statement as its body.
		if (tokenList.current().equals(JavaScriptToken.elseToken)) {
			tokenList.match();

			IfStatement.ElseItem elseItem = ifStatement.new ElseItem();
			if (tokenList.current().equals(JavaScriptToken.OpenCurlyBraceToken)) {
				tokenList.match();

				while (true) {
					if (tokenList.current().equals(JavaScriptToken.CloseCurlyBraceToken)) {
						break;
					}
					this.parseStatement(file, elseItem.getStatements(), ifStatement);
				}

				tokenList.match(JavaScriptToken.CloseCurlyBraceToken);
			} else {
				this.parseStatement(file, elseItem.getStatements(), ifStatement);
			}
			ifStatement.setElseItem(elseItem);
		}

		return ifStatement;
	}

	/**
	 * Parses both for forms. A bounded scan of up to 100 tokens decides whether this is for-in
	 * before anything after the parenthesis is consumed.
	 */
	private JavaScriptStatement parseStatementFor(JavaScriptFile file, JavaScriptStatement parent) throws JavaScriptParserException {
		tokenList.match(JavaScriptToken.forToken);
		tokenList.match(JavaScriptToken.OpenBraceToken);

		boolean enhanceFor = false;
		// Skips var and tokens of type 1. The first other token selects for-in only if it is the
		// in keyword, and the scan stops at that token either way.
		for (int i = 0; i < 100; ++i) {
			JavaScriptToken token = tokenList.lookup(i);
			if (token.type == 1 || token.equals(JavaScriptToken.varToken)) {
				continue;
			}
			if (token.equals(JavaScriptToken.inToken)) {
				enhanceFor = true;
			}
			break;
		}

		if (enhanceFor) {
			ForEnhanceStatement forStatement = new ForEnhanceStatement(file, parent);
			// In for-in, a leading var is recorded as the type "var". The loop variable name and
			// in must follow.
			if (tokenList.current().equals(JavaScriptToken.varToken)) {
				forStatement.setType(new TypeReference("var"));
				tokenList.match();
			}
			forStatement.setName(tokenList.current().value);
			tokenList.match(1);
			tokenList.match(JavaScriptToken.inToken);
			forStatement.setTarget(exprParser.expr());
			tokenList.match(JavaScriptToken.CloseBraceToken);

			if (tokenList.current().equals(JavaScriptToken.OpenCurlyBraceToken)) {
				tokenList.match();

				while (true) {
					if (tokenList.current().equals(JavaScriptToken.CloseCurlyBraceToken)) {
						break;
					}
					this.parseStatement(file, forStatement.getStatements(), forStatement);
				}
				tokenList.match(JavaScriptToken.CloseCurlyBraceToken);
			} else {
				this.parseStatement(file, forStatement.getStatements(), forStatement);
			}

			return forStatement;
		} else {
			ForStatement forStatement = new ForStatement(file, parent);

			// Classic for: this decides whether the initialiser is a declaration or an expression
			// list. The starting guess is true only for a leading var.
			boolean assignMode = tokenList.lookup(0).equals(JavaScriptToken.varToken);

			for (int i = 0; i < 100; ++i) {
				JavaScriptToken token = tokenList.lookup(i);
				// An immediate semicolon means there is no initialiser, so the expression-list
				// path is taken.
				if (i == 0 && token.equals(JavaScriptToken.SemicolonToken)) {
					assignMode = false;
					break;
				} else if (token.equals(JavaScriptToken.LessThanToken)) {
					assignMode = true;
					break;
				} else if (token.equals(JavaScriptToken.OpenSquareBraceToken)) {
					assignMode = true;
					break;
				} else if (token.type == 3 || token.type == 1) {
					JavaScriptToken nextToken = tokenList.lookup(i + 1);
					if (nextToken.type == 1) {
						assignMode = true;
						break;
					}
				}
				// The scan stops at the first "=", keeping whatever mode had been decided so far.
				if (token.equals(JavaScriptToken.AssignToken)) {
					break;
				}
			}

			if (assignMode) {
				// Parses the type and then comma-separated names, each with an optional "= expr".
				// The declaration becomes the initialiser once no comma follows.
				TypeReference type = exprParser.parseTypeReference();
				LocalVariableDeclare assign = new LocalVariableDeclare(type);
				while (true) {
					String name = tokenList.current().value;
					tokenList.match(1);

					if (tokenList.current().equals(JavaScriptToken.AssignToken)) {
						tokenList.match(JavaScriptToken.AssignToken);
						JavaScriptExpr value = exprParser.expr();
						assign.getVariants().add(new AssignExpr(new IdentifierExpr(name), value));
					} else {
						assign.getVariants().add(new IdentifierExpr(name));
					}

					if (!tokenList.current().equals(JavaScriptToken.CommaToken)) {
						forStatement.setInit(assign);
						break;
					}
					tokenList.match();
				}
			} else {
				ExprList exprList = new ExprList();
				exprParser.exprList(exprList.getItems());
				forStatement.setInit(exprList);
			}

			// After the initialiser come ";", an optional condition, ";" and an optional update
			// list before ")". Each of the two semicolons is required even when the part it ends
			// is empty.
			tokenList.match(JavaScriptToken.SemicolonToken);

			if (!tokenList.current().equals(JavaScriptToken.SemicolonToken)) {
				forStatement.setExpr(exprParser.expr());
			}
			tokenList.match(JavaScriptToken.SemicolonToken);

			if (!tokenList.current().equals(JavaScriptToken.CloseBraceToken)) {
				exprParser.exprList(forStatement.getUpdate());
			}

			tokenList.match(JavaScriptToken.CloseBraceToken);

			if (tokenList.current().equals(JavaScriptToken.OpenCurlyBraceToken)) {
				tokenList.match();

				while (true) {
					if (tokenList.current().equals(JavaScriptToken.CloseCurlyBraceToken)) {
						break;
					}
					this.parseStatement(file, forStatement.getStatements(), forStatement);
				}
				tokenList.match(JavaScriptToken.CloseCurlyBraceToken);
			} else {
				this.parseStatement(file, forStatement.getStatements(), forStatement);
			}

			return forStatement;
		}
	}

	/**
	 * Entered from parseStatement only when the current token is var. It runs the same kind of
	 * bounded scan to choose between a declaration and an expression statement.
	 */
	private JavaScriptStatement parseStatementAssign(JavaScriptFile file, JavaScriptStatement parent) throws JavaScriptParserException {
		boolean assignMode = false;
		for (int i = 0; i < 100; ++i) {
			JavaScriptToken token = tokenList.lookup(i);
			if (i == 0 && token.equals(JavaScriptToken.finalToken)) {
				assignMode = true;
				break;
			}
			if (token.equals(JavaScriptToken.LessThanToken)) {
				assignMode = true;
				break;
			}
			// "[" directly followed by "]" means a declaration, and any other "[" means an
			// expression. Either way the scan stops here.
			if (token.equals(JavaScriptToken.OpenSquareBraceToken)) {
				JavaScriptToken nextToken = tokenList.lookup(i + 1);
				if (nextToken.equals(JavaScriptToken.CloseSquareBraceToken)) {
					assignMode = true;
				} else {
					assignMode = false;
				}

				break;
			}
			if (token.type == 3 || token.type == 1) {
				JavaScriptToken nextToken = tokenList.lookup(i + 1);
				if (nextToken.type == 1) {
					assignMode = true;
					break;
				}
			}
			if (token.equals(JavaScriptToken.AssignToken)) {
				break;
			}
		}

		boolean _final = false;
		if (tokenList.current().equals(JavaScriptToken.finalToken)) {
			tokenList.match();
			_final = true;
		}

		// The type is parsed only in declaration mode, so the expression path starts from the
		// unconsumed tokens.
		TypeReference type = assignMode ? exprParser.parseTypeReference() : null;
		if (assignMode) {
			LocalVariableDeclare assign = new LocalVariableDeclare(type);
			assign.setFinal(_final);
			while (true) {
				String name = tokenList.current().value;
				tokenList.match(1);

				JavaScriptExpr value = null;
				if (tokenList.current().equals(JavaScriptToken.AssignToken)) {
					tokenList.match(JavaScriptToken.AssignToken);
					value = exprParser.expr();
					assign.getVariants().add(new AssignExpr(new IdentifierExpr(name), value));
				} else {
					assign.getVariants().add(new IdentifierExpr(name));
				}

				// Each declarator is added in source order. A comma continues the list, and any
				// other token ends it.
				if (!tokenList.current().equals(JavaScriptToken.CommaToken)) {
					break;
				}
				tokenList.match();
			}

			LocalVariableDeclareStatement stmt = new LocalVariableDeclareStatement(file, assign, parent);
			// In a declaration the trailing semicolon is optional, while the expression branch
			// below requires it.
			if (tokenList.current().equals(JavaScriptToken.SemicolonToken)) {
				tokenList.match();
			}

			return stmt;
		} else {
			JavaScriptExpr expr = exprParser.expr();
			tokenList.match(JavaScriptToken.SemicolonToken);

			return new ExpressStatement(file, parent, expr);
		}
	}

	/**
	 * Returns a new list sized to the input, with one Comment per token in the input's iteration
	 * order.
	 */
	public static List<Comment> readComments(Collection<JavaScriptToken> tokens) throws JavaScriptParserException {
		List<Comment> comments = new ArrayList<Comment>(tokens.size());
		readComments(comments, tokens);
		return comments;
	}

	/**
	 * Tokens of type 0 become LineComment and tokens of type 14 become MultiLineComment. Any other
	 * token aborts the whole conversion with an exception, so comments already appended stay in
	 * the target collection.
	 */
	public static void readComments(Collection<Comment> comments, Collection<JavaScriptToken> tokens)
			throws JavaScriptParserException {
		for (JavaScriptToken t : tokens) {
			if (t.type == 0) {
				comments.add(new LineComment(t.value));
			} else if (t.type == 14) {
				comments.add(new MultiLineComment(t.value));
			} else {
				throw new JavaScriptParserException("Illegal comment token : " + t);
			}
		}
	}
}
