/*
 * Checks by reflection that DimenIds declares exactly 326 fields whose static int values strictly
 * increase in the order getDeclaredFields returns them.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class DimenIdsTest {

    /** Distinct and rising in declaration order, the static block's blank finals included. */
    @Test
    public void idsAreDistinctAndRiseInDeclarationOrder() throws IllegalAccessException {
        Field[] fields = DimenIds.class.getDeclaredFields();
        assertEquals(326, fields.length);
        int previous = 0;
        for (Field field : fields) {
            // getInt(null) reads a static int field; an instance field or one of another type
            // would throw here and fail the test.
            int id = field.getInt(null);
            assertTrue(field.getName() + " = " + id + " after " + previous, id > previous);
            previous = id;
        }
    }
}
