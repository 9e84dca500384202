// Stand-in for Mapbox's map SDK (not served by a registry): a style expression kept as its
// operator and arguments; toArray gives the JSON array form that Mapbox's styles use.
package com.mapbox.mapboxsdk.style.expressions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Expression {
    protected final String operator;
    protected final Expression[] arguments;

    public Expression(String operator, Expression... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    protected Expression() {
        this.operator = null;
        this.arguments = null;
    }

    public Object[] toArray() {
        List<Object> array = new ArrayList<>();
        array.add(operator);
        if (arguments != null) {
            for (Expression argument : arguments) {
                array.add(argument instanceof ValueExpression ? ((ValueExpression) argument).toValue() : argument.toArray());
            }
        }
        return array.toArray();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Expression && Arrays.deepEquals(toArray(), ((Expression) o).toArray());
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(toArray());
    }

    @Override
    public String toString() {
        return Arrays.deepToString(toArray());
    }

    public static Expression geometryType() {
        return new Expression("geometry-type");
    }

    public static Expression switchCase(Expression... input) {
        return new Expression("case", input);
    }

    public static Expression literal(Object value) {
        return value instanceof Expression ? (Expression) value : new ExpressionLiteral(value);
    }

    public static Expression get(String key) {
        return new Expression("get", literal(key));
    }

    public static Expression has(String key) {
        return new Expression("has", literal(key));
    }

    public static Expression eq(Expression a, Expression b) {
        return new Expression("==", a, b);
    }

    public static Expression any(Expression... input) {
        return new Expression("any", input);
    }

    public static Expression all(Expression... input) {
        return new Expression("all", input);
    }

    public static Expression not(Expression input) {
        return new Expression("!", input);
    }

    /** A value in an expression's array form, written there as the value itself. */
    public interface ValueExpression {
        Object toValue();
    }

    /** Numbers are kept as Float, as Mapbox does. */
    public static class ExpressionLiteral extends Expression implements ValueExpression {
        protected final Object literal;

        public ExpressionLiteral(Object object) {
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
}
