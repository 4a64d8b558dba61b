/*
 * Checks that LogFactory picks the Slf4jImpl logger when SLF4J is on the test classpath.
 */
package zenmeto.core.facet.ocean.logging;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LogFactoryTest {

	@Test
	public void slf4jOnClasspathGivesSlf4jLogger() {
		assertTrue(LogFactory.getLog(LogFactoryTest.class) instanceof Slf4jImpl);
	}
}
