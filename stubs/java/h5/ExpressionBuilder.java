// Stand-in for Mapbox's map SDK (not served by a registry): the style expressions of h5.a_2,
// under the name some files import; these calls give this type.
package h5;

import com.mapbox.mapboxsdk.style.expressions.Expression;

public class ExpressionBuilder extends a_2 {

    public ExpressionBuilder(String operator, Expression... arguments) {
        super(operator, arguments);
    }

    public static b_2 Literal(Object object) {
        return new b_2(object);
    }

    public static ExpressionBuilder i(String key) {
        return new ExpressionBuilder("get", new b_2(key));
    }

    public static b_2 l(boolean value) {
        return new b_2(value);
    }

    public static ExpressionBuilder f(Expression a, Expression b) {
        return new ExpressionBuilder("==", a, b);
    }

    public static ExpressionBuilder c(Expression... input) {
        return new ExpressionBuilder("all", input);
    }

    public static ExpressionBuilder d(Expression... input) {
        return new ExpressionBuilder("any", input);
    }

    public static ExpressionBuilder o(Expression... input) {
        return new ExpressionBuilder("case", input);
    }
}
