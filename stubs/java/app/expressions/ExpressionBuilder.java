// Stand-in for Mapbox's map SDK (not served by a registry): the style expressions under the
// long call names the beacon placement map uses, each kept in its JSON array form.
package app.expressions;

import com.mapbox.mapboxsdk.style.expressions.Expression;

public class ExpressionBuilder extends Expression {

    private ExpressionBuilder(String operator, Expression... arguments) {
        super(operator, arguments);
    }

    public static ExpressionBuilder get(String key) {
        return new ExpressionBuilder("get", new Expression.ExpressionLiteral(key));
    }

    public static ExpressionBuilder has(String key) {
        return new ExpressionBuilder("has", new Expression.ExpressionLiteral(key));
    }

    public static Expression literal(Object value) {
        return new Expression.ExpressionLiteral(value);
    }

    public static Expression ExpressionLiteral(Object value) {
        return new Expression.ExpressionLiteral(value);
    }

    public static ExpressionBuilder neq(Expression a, Expression b) {
        return new ExpressionBuilder("!=", a, b);
    }

    public static ExpressionBuilder all(Expression... input) {
        return new ExpressionBuilder("all", input);
    }

    public static ExpressionBuilder match(Expression... input) {
        return new ExpressionBuilder("match", input);
    }
}
