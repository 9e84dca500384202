// Stand-in for Mapbox's map SDK (not served by a registry): style expressions under the short
// names the code calls (i get, j has, l/k literal, f/g ==, n !=, c all, d any, o case, m match,
// h geometry-type, e color, q to-string, b accumulated; b_2 literal, e_2 exponential, f_2 stop).
package h5;

import com.mapbox.mapboxsdk.style.expressions.Expression;

public class a_2 extends Expression {

    public a_2(String operator, Expression... arguments) {
        super(operator, arguments);
    }

    protected a_2() {
        super();
    }

    public static a_2 k(Object value) {
        if (value instanceof a_2) return (a_2) value;
        if (value instanceof Expression.ValueExpression) return new b_2(((Expression.ValueExpression) value).toValue());
        return new b_2(value);
    }

    public static a_2 l(boolean value) {
        return new b_2(value);
    }

    public static a_2 i(String key) {
        return new a_2("get", new b_2(key));
    }

    public static a_2 j(String key) {
        return new a_2("has", new b_2(key));
    }

    public static a_2 f(Expression a, Expression b) {
        return new a_2("==", a, b);
    }

    public static a_2 g(Expression a, String b) {
        return new a_2("==", a, new b_2(b));
    }

    public static a_2 n(Expression a, Expression b) {
        return new a_2("!=", a, b);
    }

    public static a_2 c(Expression... input) {
        return new a_2("all", input);
    }

    public static a_2 d(Expression... input) {
        return new a_2("any", input);
    }

    public static a_2 o(Expression... input) {
        return new a_2("case", input);
    }

    public static a_2 m(Expression... input) {
        return new a_2("match", input);
    }

    public static a_2 h() {
        return new a_2("geometry-type");
    }

    public static a_2 b() {
        return new a_2("accumulated");
    }

    public static a_2 q(Expression input) {
        return new a_2("to-string", input);
    }

    /** The colour as Mapbox writes it, "rgba(r, g, b, a)". */
    public static a_2 e(int color) {
        return new b_2(com.mapbox.mapboxsdk.utils.ColorUtils.colorToRgbaString(color));
    }

    public static class b_2 extends a_2 implements Expression.ValueExpression {
        public final Object literal;

        public b_2(Object object) {
            super("literal");
            this.literal = object instanceof Number ? (Object) ((Number) object).floatValue() : object;
        }

        @Override
        public Object toValue() {
            return literal;
        }

        @Override
        public Object[] toArray() {
            return new Object[] {"literal", literal};
        }
    }

    /** An exponential interpolation with the given base. */
    public static class e_2 extends a_2 {
        public e_2(Expression base) {
            super("exponential", base);
        }
    }

    /** A stop: input value a, output b. */
    public static class f_2 {
        public final Object a;
        public final Object b;

        public f_2(Object a, Object b) {
            this.a = a;
            this.b = b;
        }
    }
}
