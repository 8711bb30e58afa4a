/*
 * Models one token of the query language as a numeric type code plus its text, with optional start
 * and end position fields, and provides rendering, comparison and a large set of shared preset
 * tokens. Instances are built through one of four constructors. The preset constants let code
 * compare a scanned token against a known one through equals(OQLToken), which picks exact or
 * case-insensitive text matching from the type code. toString and output share one rendering path
 * in which two type codes get quote wrapping, and typename hands the type code to OQLTokenType for
 * a readable name.
 */
package com.dornemex.youshang.leviathan.oql.parser;

/**
 * All state lives in public, non-final fields, so callers read and assign type, value and
 * positions directly; no method here validates them.
 */
public class OQLToken {

    /**
     * Sets only type and value, so every position field keeps its default 0. The argument order is
     * (type, value), the reverse of the other constructors: OQLToken(3, "AND") and OQLToken("AND",
     * 3, 0, 0) build the same type and text.
     */
    public OQLToken(int type, String value) {
        this.value = value;
        this.type = type;
    }

    /**
     * Records where the token starts; endLine, endColumn and position stay 0. Every preset
     * constant below uses this form with line and column 0.
     */
    public OQLToken(String value, int type, int line, int col) {
        this.value = value;
        this.type = type;
        this.beginLine = line;
        this.beginColumn = col;
    }

    /**
     * Same as the four-argument form but also stores ptr in position; the end fields still stay 0.
     */
    public OQLToken(String value, int type, int line, int col, int ptr) {
        this.value = value;
        this.type = type;
        this.beginLine = line;
        this.beginColumn = col;
        this.position = ptr;
    }

    /**
     * Leaves type 0 and value null. A value must be assigned before equals is used, because type 0
     * compares through this.value.compareToIgnoreCase and a null value throws NullPointerException
     * there; output would append the text null.
     */
    public OQLToken() {
    }

    @Override
    public final String toString() {
        // Renders through output with a fresh buffer, so toString and output always produce the
        // same text, and both being final stops subclasses from making them differ.
        StringBuffer buff = new StringBuffer();
        output(buff);
        return buff.toString();
    }

    /**
     * Appends to the caller's buffer instead of returning a string, so several tokens can be
     * written into one buffer in sequence. Type 6 wraps the value in single quotes and type 7
     * opens with N' and closes with a quote: value abc gives 'abc' and N'abc'. Every other type,
     * including all preset constants, is appended unchanged.
     */
    public final void output(StringBuffer buff) {
        if (type == 6) {
            buff.append('\'');
            buff.append(value);
            buff.append('\'');
        } else if (type == 7) {
            buff.append("N'");
            buff.append(value);
            buff.append('\'');
        } else
            buff.append(value);
    }

    /**
     * Overloads Object.equals with an OQLToken parameter instead of overriding it, so it is chosen
     * only when the argument's static type is OQLToken; calls made through Object compare
     * identity. A null argument yields false, and tokens of different types are never equal,
     * whatever their text.
     */
    public final boolean equals(OQLToken tok) {
        if (tok == null) { return false; }
        // The type check comes first, so the switch below can branch on tok.type knowing both
        // tokens share it.
        if (tok.type != this.type) return false;
        switch (tok.type) {
            // A type 13 token is unequal to every token, itself included.
            case 13:
                return false;
            // All type 12 tokens match each other regardless of text, so only the type code
            // matters for them.
            case 12:
                return true;
            case 0:
            case 1:
            case 2:
            case 3:
                // Case-insensitive: a type 3 token with value select equals SelectToken.
                // this.value must be non-null here, and tok.value too, or the call throws.
                return (this.value.compareToIgnoreCase(tok.value) == 0);
            case 4:
            case 5:
            case 6:
            case 7:
                // Exact, case-sensitive match for types 4 to 7, so a type 6 token abc differs from
                // one holding ABC, and "|" does not equal ConcatOpToken's "||".
                return (this.value.equals(tok.value));
            case 8:
            case 9:
            case 10:
            case 11:
                // Types 8 to 11 ignore case just as types 0 to 3 do, with the same non-null
                // requirement on both values.
                return (this.value.compareToIgnoreCase(tok.value) == 0);
            default:
                // Any code outside 0 to 13, negative codes included, is never equal, even to an
                // identical token.
                return false;
        }
    }

    /**
     * Delegates naming of the numeric type to OQLTokenType.typename, so the result depends only on
     * type and never on value.
     */
    public final String typename() {
        return OQLTokenType.typename(this.type);
    }

    /**
     * Numeric category code that drives both the quoting in output and the comparison rule in
     * equals.
     */
    public int type;

    /**
     * Token text without the quotes that output adds; for preset constants it holds the operator,
     * bracket or word itself.
     */
    public String value;

    /**
     * Filled by the four- and five-argument constructors; 0 otherwise, as in every preset
     * constant.
     */
    public int beginLine;

    /**
     * No constructor or method here sets endLine or endColumn; they stay 0 unless a caller assigns
     * them.
     */
    public int endLine;

    public int beginColumn;

    public int endColumn;

    /**
     * Only the five-argument constructor fills this field.
     */
    public int position;

    /**
     * Preset operator tokens, all of type 4, so equals matches them against other tokens by exact
     * text. Each constant is one shared instance whose public fields are not final, so an
     * assignment to any of them is seen by every user of that constant.
     */
    public static final OQLToken EqualToken = new OQLToken("=", 4, 0, 0);

    public static final OQLToken NotEqualToken = new OQLToken("!=", 4, 0, 0);

    public static final OQLToken LessThanToken = new OQLToken("<", 4, 0, 0);

    public static final OQLToken LessThanOrEqualToken =
        new OQLToken("<=", 4, 0, 0);

    public static final OQLToken GreaterThanToken = new OQLToken(">", 4, 0, 0);

    public static final OQLToken GreaterThanOrEqualToken =
        new OQLToken(">=", 4, 0, 0);

    /**
     * !< and !> are separate values; since equals compares text only, they never match >= or <=,
     * and "!=" never matches "<>".
     */
    public static final OQLToken NotLessThanToken =
        new OQLToken("!<", 4, 0, 0);

    public static final OQLToken NotGreaterThanToken =
        new OQLToken("!>", 4, 0, 0);

    public static final OQLToken LessThanOrGreaterThanToken =
        new OQLToken("<>", 4, 0, 0);

    /**
     * Arithmetic and bitwise operators share type 4 with the comparisons, so only the value tells
     * them apart.
     */
    public static final OQLToken PlusToken = new OQLToken("+", 4, 0, 0);

    public static final OQLToken MinusToken = new OQLToken("-", 4, 0, 0);

    public static final OQLToken MulToken = new OQLToken("*", 4, 0, 0);

    public static final OQLToken DivToken = new OQLToken("/", 4, 0, 0);

    public static final OQLToken ModToken = new OQLToken("%", 4, 0, 0);

    public static final OQLToken BitwiseAndToken = new OQLToken("&", 4, 0, 0);

    public static final OQLToken BitwiseOrToken = new OQLToken("|", 4, 0, 0);

    public static final OQLToken ConcatOpToken = new OQLToken("||", 4, 0, 0);


    /**
     * Bracket presets use type 5, which equals also compares by exact text.
     */
    public static final OQLToken OpenCurlyBraceToken =
        new OQLToken("{", 5, 0, 0);

    public static final OQLToken CloseCurlyBraceToken =
        new OQLToken("}", 5, 0, 0);

    public static final OQLToken OpenBraceToken =
        new OQLToken("(", 5, 0, 0);

    public static final OQLToken CloseBraceToken =
        new OQLToken(")", 5, 0, 0);

    public static final OQLToken OpenSquareBraceToken = new OQLToken("[", 5,
        0, 0);

    public static final OQLToken CloseSquareBraceToken = new OQLToken("]", 5,
        0, 0);


    /**
     * Period, comma, colon, semicolon and at sign also take type 5, so the type alone does not
     * separate brackets from separators; the value must be checked.
     */
    public static final OQLToken PeriodToken = new OQLToken(".", 5, 0, 0);

    public static final OQLToken CommaToken = new OQLToken(",", 5, 0, 0);

    public static final OQLToken ColonToken = new OQLToken(":", 5, 0, 0);

    public static final OQLToken SemicolonToken = new OQLToken(";", 5, 0, 0);

    public static final OQLToken AtToken = new OQLToken("@", 5, 0, 0);

    /**
     * Empty text with type 12. Because equals returns true for any two type 12 tokens, a type 12
     * token holding any text matches this one, and toString of this constant gives an empty
     * string.
     */
    public static final OQLToken EOFToken = new OQLToken("", 12, 0, 0);

    /**
     * Word presets from here on use type 3 and are compared ignoring case, so a type 3 token with
     * value Add equals AddToken, and output prints each exactly as stored here.
     */
    public static final OQLToken AddToken = new OQLToken("ADD", 3, 0, 0);

    public static final OQLToken AllToken = new OQLToken("ALL", 3, 0, 0);

    public static final OQLToken AlterToken = new OQLToken("ALTER", 3, 0, 0);

    public static final OQLToken AndToken = new OQLToken("AND", 3, 0, 0);

    public static final OQLToken AnyToken = new OQLToken("ANY", 3, 0, 0);

    public static final OQLToken AsToken = new OQLToken("AS", 3, 0, 0);

    public static final OQLToken AscToken = new OQLToken("ASC", 3, 0, 0);

    public static final OQLToken AuthorizationToken =
        new OQLToken("AUTHORIZATION", 3, 0, 0);

    public static final OQLToken BackupToken = new OQLToken("BACKUP", 3, 0,
        0);

    public static final OQLToken BeginToken = new OQLToken("BEGIN", 3, 0, 0);

    public static final OQLToken BetweenToken =
        new OQLToken("BETWEEN", 3, 0, 0);

    public static final OQLToken BreakToken = new OQLToken("BREAK", 3, 0, 0);

    public static final OQLToken BrowseToken =
        new OQLToken("BROWSE", 3, 0, 0);

    public static final OQLToken BulkToken = new OQLToken("BULK", 3, 0, 0);

    public static final OQLToken ByToken = new OQLToken("BY", 3, 0, 0);

    public static final OQLToken CascadeToken =
        new OQLToken("CASCADE", 3, 0, 0);

    public static final OQLToken CallToken = new OQLToken("CALL", 3, 0, 0);

    public static final OQLToken CaseToken = new OQLToken("CASE", 3, 0, 0);

    public static final OQLToken CheckToken = new OQLToken("CHECK", 3, 0, 0);

    public static final OQLToken CheckpointToken =
        new OQLToken("CHECKPOINT", 3, 0, 0);

    public static final OQLToken CloseToken = new OQLToken("CLOSE", 3, 0, 0);

    public static final OQLToken ClusteredToken =
        new OQLToken("CLUSTERED", 3, 0, 0);

    public static final OQLToken CoalesceToken =
        new OQLToken("COALESCE", 3, 0, 0);

    public static final OQLToken CollateToken =
        new OQLToken("COLLATE", 3, 0, 0);

    public static final OQLToken ColumnToken = new OQLToken("COLUMN", 3, 0,
        0);

    public static final OQLToken CommitToken = new OQLToken("COMMIT", 3, 0,
        0);

    public static final OQLToken ComputeToken = new OQLToken("COMPUTE", 3, 0,
        0);

    public static final OQLToken ConnectToken = new OQLToken("CONNECT", 3, 0,
        0);

    public static final OQLToken ConstraintToken =
        new OQLToken("CONSTRAINT", 3, 0, 0);

    public static final OQLToken ContainsToken =
        new OQLToken("CONTAINS", 3, 0, 0);

    public static final OQLToken ContainstableToken =
        new OQLToken("CONTAINSTABLE", 3, 0, 0);

    public static final OQLToken ContinueToken =
        new OQLToken("CONTINUE", 3, 0, 0);

    public static final OQLToken ConvertToken =
        new OQLToken("CONVERT", 3, 0, 0);

    public static final OQLToken CreateToken = new OQLToken("CREATE", 3, 0,
        0);

    public static final OQLToken CrossToken = new OQLToken("CROSS", 3, 0, 0);

    public static final OQLToken CurrentToken =
        new OQLToken("CURRENT", 3, 0, 0);

    /**
     * Words joined by an underscore keep it in the value, so CURRENT_DATE is one token; a type 3
     * token holding only CURRENT matches CurrentToken, not this one.
     */
    public static final OQLToken Current_DateToken =
        new OQLToken("CURRENT_DATE", 3, 0, 0);

    public static final OQLToken Current_TimeToken =
        new OQLToken("CURRENT_TIME", 3, 0, 0);

    public static final OQLToken Current_TimestampToken =
        new OQLToken("CURRENT_TIMESTAMP", 3, 0, 0);

    public static final OQLToken Current_UserToken =
        new OQLToken("CURRENT_USER", 3, 0, 0);

    public static final OQLToken CursorToken = new OQLToken("CURSOR", 3, 0,
        0);

    public static final OQLToken DatabaseToken =
        new OQLToken("DATABASE", 3, 0, 0);

    public static final OQLToken DateToken = new OQLToken("DATE", 3, 0, 0);

    public static final OQLToken DBCCToken = new OQLToken("DBCC", 3, 0, 0);

    public static final OQLToken DeallocateToken =
        new OQLToken("DEALLOCATE", 3, 0, 0);

    public static final OQLToken DeclareToken =
        new OQLToken("DECLARE", 3, 0, 0);

    public static final OQLToken DefaultToken =
        new OQLToken("DEFAULT", 3, 0, 0);

    public static final OQLToken DeleteToken = new OQLToken("DELETE", 3, 0,
        0);

    public static final OQLToken DescToken = new OQLToken("DESC", 3, 0, 0);

    public static final OQLToken DenyToken = new OQLToken("DENY", 3, 0, 0);

    public static final OQLToken DiskToken = new OQLToken("DISK", 3, 0, 0);

    public static final OQLToken DistinctToken =
        new OQLToken("DISTINCT", 3, 0, 0);

    public static final OQLToken DistributedToken =
        new OQLToken("DISTRIBUTED", 3, 0, 0);

    public static final OQLToken DoubleToken = new OQLToken("DOUBLE", 3, 0,
        0);

    public static final OQLToken DropToken = new OQLToken("DROP", 3, 0, 0);

    public static final OQLToken DummyToken = new OQLToken("DUMMY", 3, 0, 0);

    public static final OQLToken DumpToken = new OQLToken("DUMP", 3, 0, 0);

    public static final OQLToken ElseToken = new OQLToken("ELSE", 3, 0, 0);

    public static final OQLToken EndToken = new OQLToken("END", 3, 0, 0);

    public static final OQLToken ErrLvlToken = new OQLToken("ERRLVL", 3, 0,
        0);

    public static final OQLToken EscapeToken = new OQLToken("ESCAPE", 3, 0,
        0);

    public static final OQLToken ExceptToken = new OQLToken("EXCEPT", 3, 0,
        0);

    /**
     * EXEC and EXECUTE are separate constants with different text, so equals never treats one as
     * the other; the same holds for PROC and PROCEDURE and for TRAN and TRANSACTION.
     */
    public static final OQLToken ExecToken = new OQLToken("EXEC", 3, 0, 0);

    public static final OQLToken ExecuteToken =
        new OQLToken("EXECUTE", 3, 0, 0);

    public static final OQLToken ExistsToken = new OQLToken("EXISTS", 3, 0,
        0);

    public static final OQLToken ExitToken = new OQLToken("EXIT", 3, 0, 0);

    public static final OQLToken FalseToken = new OQLToken("FALSE", 3, 0, 0);

    public static final OQLToken FetchToken = new OQLToken("FETCH", 3, 0, 0);

    public static final OQLToken FileToken = new OQLToken("FILE", 3, 0, 0);

    public static final OQLToken FillFactorToken =
        new OQLToken("FILLFACTOR", 3, 0, 0);

    public static final OQLToken ForToken = new OQLToken("FOR", 3, 0, 0);

    public static final OQLToken ForeignToken = new OQLToken("FOREIGN", 3, 0,
        0);

    public static final OQLToken FreeTextToken =
        new OQLToken("FREETEXT", 3, 0, 0);

    public static final OQLToken FreeTextTableToken =
        new OQLToken("FREETEXTTABLE", 3, 0, 0);

    public static final OQLToken FromToken = new OQLToken("FROM", 3, 0, 0);

    public static final OQLToken FullToken = new OQLToken("FULL", 3, 0, 0);

    public static final OQLToken FunctionToken =
        new OQLToken("FUNCTION", 3, 0, 0);

    public static final OQLToken GotoToken = new OQLToken("GOTO", 3, 0, 0);

    public static final OQLToken GrantToken = new OQLToken("GRANT", 3, 0, 0);

    public static final OQLToken GroupToken = new OQLToken("GROUP", 3, 0, 0);

    public static final OQLToken HavingToken =
        new OQLToken("HAVING", 3, 0, 0);

    public static final OQLToken HoldLockToken =
        new OQLToken("HOLDLOCK", 3, 0, 0);

    public static final OQLToken IdentityToken =
        new OQLToken("IDENTITY", 3, 0, 0);

    public static final OQLToken Identity_InsertToken =
        new OQLToken("IDENTITY_INSERT", 3, 0, 0);

    public static final OQLToken IdentityColToken =
        new OQLToken("IDENTITYCOL", 3, 0, 0);

    public static final OQLToken IfToken = new OQLToken("IF", 3, 0, 0);

    public static final OQLToken InToken = new OQLToken("IN", 3, 0, 0);

    public static final OQLToken IndexToken = new OQLToken("INDEX", 3, 0, 0);

    public static final OQLToken InnerToken = new OQLToken("INNER", 3, 0, 0);

    public static final OQLToken InsertToken =
        new OQLToken("INSERT", 3, 0, 0);

    public static final OQLToken IntersectToken =
        new OQLToken("INTERSECT", 3, 0, 0);

    public static final OQLToken IntoToken = new OQLToken("INTO", 3, 0, 0);

    public static final OQLToken IsToken = new OQLToken("IS", 3, 0, 0);

    public static final OQLToken JoinToken = new OQLToken("JOIN", 3, 0, 0);

    public static final OQLToken KeyToken = new OQLToken("KEY", 3, 0, 0);

    public static final OQLToken KillToken = new OQLToken("KILL", 3, 0, 0);

    public static final OQLToken LeftToken = new OQLToken("LEFT", 3, 0, 0);

    public static final OQLToken LikeToken = new OQLToken("LIKE", 3, 0, 0);

    public static final OQLToken LineNoToken = new OQLToken("LINENO", 3, 0,
        0);

    public static final OQLToken LoadToken = new OQLToken("LOAD", 3, 0, 0);

    public static final OQLToken NationalToken =
        new OQLToken("NATIONAL", 3, 0, 0);

    public static final OQLToken NoCheckToken =
        new OQLToken("NOCHECK", 3, 0, 0);

    public static final OQLToken NonClusteredToken =
        new OQLToken("NONCLUSTERED", 3, 0, 0);

    public static final OQLToken NotToken = new OQLToken("NOT", 3, 0, 0);

    public static final OQLToken NullToken = new OQLToken("NULL", 3, 0, 0);

    public static final OQLToken NullIfToken =
        new OQLToken("NULLIF", 3, 0, 0);

    public static final OQLToken OfToken = new OQLToken("OF", 3, 0, 0);

    public static final OQLToken OffToken = new OQLToken("OFF", 3, 0, 0);

    public static final OQLToken OffSetsToken =
        new OQLToken("OFFSETS", 3, 0, 0);

    public static final OQLToken OnToken = new OQLToken("ON", 3, 0, 0);

    public static final OQLToken OpenToken = new OQLToken("OPEN", 3, 0, 0);

    public static final OQLToken OpenDataSourceToken =
        new OQLToken("OPENDATASOURCE", 3, 0, 0);

    public static final OQLToken OpenQueryToken =
        new OQLToken("OPENQUERY", 3, 0, 0);

    public static final OQLToken OpenRowSetToken =
        new OQLToken("OPENROWSET", 3, 0, 0);

    public static final OQLToken OpenXmlToken =
        new OQLToken("OPENXML", 3, 0, 0);

    public static final OQLToken OptionToken =
        new OQLToken("OPTION", 3, 0, 0);

    public static final OQLToken OrToken = new OQLToken("OR", 3, 0, 0);

    public static final OQLToken OrderToken = new OQLToken("ORDER", 3, 0, 0);

    public static final OQLToken OuterToken = new OQLToken("OUTER", 3, 0, 0);

    /**
     * Declaration order carries no meaning in the shown code; LIMIT sits among the O entries and
     * behaves like every other type 3 preset.
     */
    public static final OQLToken LimitToken = new OQLToken("LIMIT", 3, 0, 0);

    public static final OQLToken PercentToken =
        new OQLToken("PERCENT", 3, 0, 0);

    public static final OQLToken PlanToken = new OQLToken("PLAN", 3, 0, 0);

    public static final OQLToken PrecisionToken =
        new OQLToken("PRECISION", 3, 0, 0);

    public static final OQLToken PrimaryToken =
        new OQLToken("PRIMARY", 3, 0, 0);

    public static final OQLToken PrintToken = new OQLToken("PRINT", 3, 0, 0);

    public static final OQLToken PriorToken = new OQLToken("PRIOR", 3, 0, 0);

    public static final OQLToken ProcToken = new OQLToken("PROC", 3, 0, 0);

    public static final OQLToken ProcedureToken =
        new OQLToken("PROCEDURE", 3, 0, 0);

    public static final OQLToken PublicToken =
        new OQLToken("PUBLIC", 3, 0, 0);

    public static final OQLToken RaisErrorToken =
        new OQLToken("RAISERROR", 3, 0, 0);

    public static final OQLToken ReadToken = new OQLToken("READ", 3, 0, 0);

    public static final OQLToken ReadTextToken =
        new OQLToken("READTEXT", 3, 0, 0);

    public static final OQLToken ReConfigureToken =
        new OQLToken("RECONFIGURE", 3, 0, 0);

    public static final OQLToken ReferencesToken =
        new OQLToken("REFERENCES", 3, 0, 0);

    public static final OQLToken ReplicationToken =
        new OQLToken("REPLICATION", 3, 0, 0);

    public static final OQLToken RestoreToken =
        new OQLToken("RESTORE", 3, 0, 0);

    public static final OQLToken ReturnToken =
        new OQLToken("RETURN", 3, 0, 0);

    public static final OQLToken RevokeToken =
        new OQLToken("REVOKE", 3, 0, 0);

    public static final OQLToken RightToken = new OQLToken("RIGHT", 3, 0, 0);

    public static final OQLToken RollBackToken =
        new OQLToken("ROLLBACK", 3, 0, 0);

    public static final OQLToken RowCountToken =
        new OQLToken("ROWCOUNT", 3, 0, 0);

    public static final OQLToken RowGuidColToken =
        new OQLToken("ROWGUIDCOL", 3, 0, 0);

    public static final OQLToken RuleToken = new OQLToken("RULE", 3, 0, 0);

    public static final OQLToken SaveToken = new OQLToken("SAVE", 3, 0, 0);

    public static final OQLToken SchemaToken =
        new OQLToken("SCHEMA", 3, 0, 0);

    public static final OQLToken SelectToken =
        new OQLToken("SELECT", 3, 0, 0);

    /**
     * This field name has no Token suffix, unlike its neighbours, so code referring to it must use
     * exactly Session_User.
     */
    public static final OQLToken Session_User =
        new OQLToken("SESSION_USER", 3, 0, 0);

    public static final OQLToken SetToken = new OQLToken("SET", 3, 0, 0);

    public static final OQLToken SetUserToken =
        new OQLToken("SETUSER", 3, 0, 0);

    public static final OQLToken ShutdownToken =
        new OQLToken("SHUTDOWN", 3, 0, 0);

    public static final OQLToken SomeToken = new OQLToken("SOME", 3, 0, 0);

    public static final OQLToken StartToken = new OQLToken("START", 3, 0, 0);

    public static final OQLToken StatisticsToken =
        new OQLToken("STATISTICS", 3, 0, 0);

    public static final OQLToken System_UserToken =
        new OQLToken("SYSTEM_USER", 3, 0, 0);

    public static final OQLToken TableToken = new OQLToken("TABLE", 3, 0, 0);

    public static final OQLToken TextsizeToken =
        new OQLToken("TEXTSIZE", 3, 0, 0);

    public static final OQLToken ThenToken = new OQLToken("THEN", 3, 0, 0);

    public static final OQLToken TimeToken = new OQLToken("TIME", 3, 0, 0);

    public static final OQLToken TimeStampToken =
        new OQLToken("TIMESTAMP", 3, 0, 0);

    public static final OQLToken ToToken = new OQLToken("TO", 3, 0, 0);

    public static final OQLToken TopToken = new OQLToken("TOP", 3, 0, 0);

    public static final OQLToken TranToken = new OQLToken("TRAN", 3, 0, 0);

    public static final OQLToken TransactionToken =
        new OQLToken("TRANSACTION", 3, 0, 0);

    public static final OQLToken TriggerToken =
        new OQLToken("TRIGGER", 3, 0, 0);

    /**
     * TRUE and FALSE are plain type 3 words here, compared ignoring case like the rest.
     */
    public static final OQLToken TrueToken = new OQLToken("TRUE", 3, 0, 0);

    public static final OQLToken TruncateToken =
        new OQLToken("TRUNCATE", 3, 0, 0);

    public static final OQLToken TsequalToken =
        new OQLToken("TSEQUAL", 3, 0, 0);

    public static final OQLToken UnionToken = new OQLToken("UNION", 3, 0, 0);

    public static final OQLToken UniqueToken =
        new OQLToken("UNIQUE", 3, 0, 0);

    public static final OQLToken UpdateToken =
        new OQLToken("UPDATE", 3, 0, 0);

    public static final OQLToken UpdateTextToken =
        new OQLToken("UPDATETEXT", 3, 0, 0);

    public static final OQLToken UseToken = new OQLToken("USE", 3, 0, 0);

    public static final OQLToken UserToken = new OQLToken("USER", 3, 0, 0);

    public static final OQLToken ValuesToken =
        new OQLToken("VALUES", 3, 0, 0);

    public static final OQLToken VaryingToken =
        new OQLToken("VARYING", 3, 0, 0);

    public static final OQLToken ViewToken = new OQLToken("VIEW", 3, 0, 0);

    public static final OQLToken WaitForToken =
        new OQLToken("WAITFOR", 3, 0, 0);

    public static final OQLToken WhenToken = new OQLToken("WHEN", 3, 0, 0);

    public static final OQLToken WhereToken = new OQLToken("WHERE", 3, 0, 0);

    public static final OQLToken WhileToken = new OQLToken("WHILE", 3, 0, 0);

    public static final OQLToken WithToken = new OQLToken("WITH", 3, 0, 0);

    public static final OQLToken WriteTextToken =
        new OQLToken("WRITETEXT", 3, 0, 0);

    /**
     * The only preset with lowercase text; since type 3 compares ignoring case, a type 3 token
     * holding NEW or New equals it, while toString prints new.
     */
    public static final OQLToken New = new OQLToken("new", 3, 0, 0);
}
