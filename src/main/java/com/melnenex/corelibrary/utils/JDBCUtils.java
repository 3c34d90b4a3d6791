package com.melnenex.corelibrary.utils;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens connections from the settings in jdbc.properties on the classpath (driver, url, user,
 * password); the URL's INIT script creates the patients table.
 */
public class JDBCUtils {

	public static Connection getConnection() throws SQLException {
		Properties props = new Properties();
		try (InputStream in = JDBCUtils.class.getResourceAsStream("/jdbc.properties")) {
			props.load(in);
			Class.forName(props.getProperty("driver"));
		} catch (Exception e) {
			throw new SQLException("Cannot load jdbc.properties", e);
		}
		return DriverManager.getConnection(props.getProperty("url"),
				props.getProperty("user"), props.getProperty("password"));
	}

	public static void close(PreparedStatement statement, Connection connection) {
		try {
			if (statement != null) {
				statement.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
