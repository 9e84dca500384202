// Stand-in for Mapbox's map SDK (not served by a registry): the style expressions of h5.a_2,
// under the name and the long call names some files use.
package expressions;

import com.mapbox.mapboxsdk.style.expressions.Expression;
import h5.a_2;

public class ExpressionBuilder extends a_2 {

    private ExpressionBuilder() {
        super();
    }

    public static a_2.b_2 ExpressionLiteral(Object object) {
        return new a_2.b_2(object);
    }

    public static a_2 get(String key) {
        return a_2.i(key);
    }

    public static a_2 has(String key) {
        return a_2.j(key);
    }

    public static a_2 eq(Expression a, String b) {
        return a_2.g(a, b);
    }

    public static a_2 any(Expression... input) {
        return a_2.d(input);
    }

    public static a_2 switchCase(Expression... input) {
        return a_2.o(input);
    }

    public static a_2 geometryType() {
        return a_2.h();
    }
}
