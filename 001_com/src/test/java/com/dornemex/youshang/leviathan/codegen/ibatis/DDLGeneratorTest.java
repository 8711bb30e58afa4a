/*
 * Checks the CREATE TABLE and primary-key DDL that DDLGenerator writes for each DbType, comparing
 * the text after line separators become "\n". The shared Assistance entity is checked in full for
 * DbType.KSQL and by fragments for DbType.Oracle and DbType.DB2. The nested Paint entity covers an
 * enum, a BigDecimal and a nullable foreign key with its own column name under DbType.DB2.
 */
package com.dornemex.youshang.leviathan.codegen.ibatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.youshang.leviathan.annotation.model.Column;
import com.dornemex.youshang.leviathan.annotation.model.Entity;
import com.dornemex.youshang.leviathan.annotation.model.ForeignKeyField;
import com.dornemex.youshang.leviathan.codegen.DDLGenerator;
import com.dornemex.youshang.leviathan.domain.sql.DbType;

import java.math.BigDecimal;

import metadata.com.kingdee.youshang.basedata.assistance.template.Assistance;
import metadata.com.kingdee.youshang.basedata.assistance.template.AssistanceType;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class DDLGeneratorTest {

	public enum Color {
		RED
	}

	/** an enum, a decimal, and a nullable foreign key that names its column */
	@Entity(table = "T_PAINT")
	public static class Paint {
		long id;
		Color color;
		BigDecimal price;
		@Column(nullable = true)
		@ForeignKeyField(targetType = AssistanceType.class, column = "FTYPE_NO")
		String typeNumber;
	}

	/**
	 * Always builds for Assistance; only the DbType varies between calls.
	 */
	private static DDLGenerator generate(DbType dbType) {
		DDLGenerator generator = SQLProvider.getProvider(dbType).createDDLGenerator(Assistance.class, "");
		generator.generate();
		return generator;
	}

	@Test
	public void createTableAndPrimaryKey() {
		DDLGenerator ksql = generate(DbType.KSQL);
		assertEquals("T_BS_ASSISTANCE", ksql.getTableName());
		assertEquals("\nCREATE TABLE T_BS_ASSISTANCE\n(\n"
				+ "\tFID BIGINT NOT NULL, \n"
				+ "\tFNUMBER VARCHAR(32) NOT NULL, \n"
				+ "\tFNAME NVARCHAR(256) NOT NULL, \n"
				+ "\tFTYPENUMBER VARCHAR(32) NOT NULL, \n"
				+ "\tFREMARK NVARCHAR(1024) NOT NULL\n);\n\n"
				+ "ALTER TABLE T_BS_ASSISTANCE\n"
				+ "\tADD CONSTRAINT PK_BS_ASSISTANCE PRIMARY KEY (FID);",
				ksql.getSql().replace(IOUtils.LINE_SEPARATOR, "\n"));

		// For DbType.Oracle the id maps to NUMBER(20) and the key also takes FDBID, unlike the
		// KSQL key on FID alone.
		String oracle = generate(DbType.Oracle).getSql();
		assertTrue(oracle.contains("FID NUMBER(20) NOT NULL"));
		assertTrue(oracle.endsWith("PRIMARY KEY (FDBID, FID);"));
		assertTrue(generate(DbType.DB2).getSql().contains("FNAME VARGRAPHIC(256) NOT NULL"));
	}

	@Test
	public void db2TypesAndForeignKeyColumn() {
		// Expected here: the enum column as VARCHAR(32), the BigDecimal as DECIMAL(19, 4), and the
		// foreign key under its given column FTYPE_NO with no NOT NULL, since nullable is true.
		DDLGenerator db2 = SQLProvider.getProvider(DbType.DB2).createDDLGenerator(Paint.class, "");
		db2.generate();
		assertEquals("CREATE TABLE T_PAINT\n(\n"
				+ "\tFDBID INTEGER NOT NULL,\n"
				+ "\tFID BIGINT NOT NULL, \n"
				+ "\tFCOLOR VARCHAR(32) NOT NULL, \n"
				+ "\tFPRICE DECIMAL(19, 4) NOT NULL, \n"
				+ "\tFTYPE_NO VARCHAR(32)\n);\n\n"
				+ "ALTER TABLE T_PAINT\n"
				+ "\tADD CONSTRAINT PK_PAINT PRIMARY KEY (FDBID, FID);",
				db2.getSql().replace(IOUtils.LINE_SEPARATOR, "\n"));
	}
}
