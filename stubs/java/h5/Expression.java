// Stand-in for Mapbox's map SDK (not served by a registry): the style expressions of h5.a_2,
// under the name some files import.
package h5;

public class Expression extends a_2 {

    public Expression(String operator, com.mapbox.mapboxsdk.style.expressions.Expression... arguments) {
        super(operator, arguments);
    }

    public static a_2.b_2 ExpressionLiteral(Object object) {
        return new a_2.b_2(object);
    }
}
