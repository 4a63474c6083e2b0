/*
 * Static helpers that each do one fixed step: build or extend StringBuilders and Strings from
 * mixed values, do small int and float arithmetic, or forward values to an ad-SDK listener, a JSON
 * lexer or scanner, a bytecode writer, a Parcel or an XML parser. They share no state. Methods
 * that take a StringBuilder change the caller's builder. Those among them that return a String
 * return the builder's whole contents, not just the parts they appended.
 */
package app.text;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tradplus.ads.base.adapter.TPLoadAdapterListener;
import com.tradplus.ads.base.common.TPError;
import com.tradplus.ads.common.serialization.asm.MethodWriter;
import com.tradplus.ads.common.serialization.parser.JSONLexerBase;
import com.tradplus.ads.common.serialization.parser.JSONScanner;
import com.tradplus.ads.common.serialization.parser.deserializer.ASMDeserializerFactory;
import com.tradplus.ads.common.util.CustomLogUtils;

import f.i.b.c.b.i.j_2;
import ads.injection.x43;

import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils {

    /**
     * Returns the builder rather than a String, so callers can keep appending; a null p or s is
     * appended as the text "null".
     */
    public static StringBuilder buildStringWithInt(String p, int i, String s) {
        return new StringBuilder().append(p).append(i).append(s);
    }

    public static StringBuilder concatTwo(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder concatThree(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /**
     * Wraps msg in a new TPError and reports it at once on the listener; a null listener throws
     * NullPointerException before anything is reported.
     */
    public static void notifyAdapterLoadFailed(String msg, TPLoadAdapterListener listener) {
        listener.loadAdapterLoadFailed(new TPError(msg));
    }

    /**
     * msg with itemName, then a with key, go to j_2.A0 before the put, so if either call throws
     * the map is left unchanged; the entry is stored under b, and key is not used as the map key.
     */
    public static void requireNonNullAndPut(String msg, String itemName, x43 a, String key, LinkedHashMap map, String b, x43 value) {
        j_2.A0(msg, itemName);
        j_2.A0(a, key);
        map.put(b, value);
    }

    public static void appendWithChar(StringBuilder sb, String a, char c, String b) {
        sb.append(a);
        sb.append(c);
        sb.append(b);
    }

    public static void appendWithLong(StringBuilder sb, String a, long n, String b) {
        sb.append(a);
        sb.append(n);
        sb.append(b);
    }

    /**
     * The logged text is the whole builder, including anything it held before; e.g. a builder
     * holding "x" with a = "y" and b = "z" logs "xyz".
     */
    public static void appendAndLog(StringBuilder sb, String a, String b, CustomLogUtils logUtils, CustomLogUtils.TradPlusLog tradPlusLog) {
        sb.append(a);
        sb.append(b);
        logUtils.log(tradPlusLog, sb.toString());
    }

    /**
     * Evaluated in int arithmetic that wraps on overflow, e.g. (5 + 4) - 2 - 1 = 6.
     */
    public static int netDifference(int a, int b, int c, int d) {
        return (a + b) - c - d;
    }

    public static void appendFourStrings(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    /**
     * a * b is computed first and may wrap before the division, which truncates toward zero, e.g.
     * (7 * 3) / 2 + 1 = 21 / 2 + 1 = 10 + 1 = 11; c = 0 throws ArithmeticException.
     */
    public static int multiplyDivideAdd(int a, int b, int c, int d) {
        return ((a * b) / c) + d;
    }

    /**
     * Overflow wraps silently, so the result can be negative; e.g. "a" has hashCode 97, so offset
     * 3 and factor 2 give (97 + 3) * 2 = 200.
     */
    public static int hashCodeScaled(String str, int offset, int factor) {
        return (str.hashCode() + offset) * factor;
    }

    /**
     * context.var receives the full builder text, so anything left in sb from earlier calls
     * becomes part of the string passed.
     */
    public static int appendAndGetVar(StringBuilder sb, String a, String b, ASMDeserializerFactory.a context) {
        sb.append(a);
        sb.append(b);
        return context.var(sb.toString());
    }

    /**
     * msg and cause go only to j_2.m4; the RemoteException carries neither a message nor a cause,
     * and it is returned, not thrown.
     */
    public static RemoteException createRemoteException(String msg, Throwable cause) {
        j_2.m4(msg, cause);
        return new RemoteException();
    }

    /**
     * The parcel is recycled right after its strong binder is read, so the caller must not use it
     * afterwards.
     */
    public static f.i.b.c.c.a readBinderInterface(Parcel parcel) {
        f.i.b.c.c.a binderInterface = f.i.b.c.c.a.a_2.z0(parcel.readStrongBinder());
        parcel.recycle();
        return binderInterface;
    }

    /**
     * The three offsets are summed in int arithmetic, e.g. 3 + 4 + 5 reads the char at index 12.
     */
    public static char lexerCharAt(int a, int b, int c, JSONLexerBase lexer) {
        return lexer.charAt(a + b + c);
    }

    /**
     * Same summed index as lexerCharAt, read through a JSONScanner instead.
     */
    public static char scannerCharAt(int a, int b, int c, JSONScanner scanner) {
        return scanner.charAt(a + b + c);
    }

    /**
     * cap only sets the starting capacity and the builder grows past it as needed; a negative cap
     * throws NegativeArraySizeException.
     */
    public static String concatWithCapacity(int cap, String str, int num) {
        return new StringBuilder(cap).append(str).append(num).toString();
    }

    /**
     * Appends in argument order, e.g. ("id", 3, "/", 7) gives "id3/7".
     */
    public static String concatWithCapacityFive(int cap, String a, int b, String c, int d) {
        return new StringBuilder(cap).append(a).append(b).append(c).append(d).toString();
    }

    public static String concatWithCapacityLong(int cap, String a, long b, String c) {
        return new StringBuilder(cap).append(a).append(b).append(c).toString();
    }

    public static String appendViewInfo(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(recyclerView.A());
        return sb.toString();
    }

    public static String appendSimpleName(Class clazz, StringBuilder sb, String suffix) {
        sb.append(clazz.getSimpleName());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * The simple name is written twice, e.g. class Foo with first "(" and second ")" appends
     * "Foo(Foo)"; an anonymous class has an empty simple name.
     */
    public static String appendSimpleNameTwice(Class clazz, StringBuilder sb, String first, String second) {
        sb.append(clazz.getSimpleName());
        sb.append(first);
        sb.append(clazz.getSimpleName());
        sb.append(second);
        return sb.toString();
    }

    /**
     * Java string concatenation renders null as "null", e.g. ("n", 5) gives "n5".
     */
    public static String concatStringInt(String str, int num) {
        return str + num;
    }

    public static String concatStringIntString(String a, int num, String b) {
        return a + num + b;
    }

    public static String concatStringIntStringInt(String a, int num1, String b, int num2) {
        return a + num1 + b + num2;
    }

    public static String concatStringLong(String str, long num) {
        return str + num;
    }

    /**
     * Shifts, then scales, then offsets, e.g. (10 - 2) * 0.5 + 1 = 5.0.
     */
    public static float scaleAndOffset(float value, float sub, float mul, float add) {
        return (value - sub) * mul + add;
    }

    /**
     * A null uri becomes "null"; otherwise the Uri's toString text is used.
     */
    public static String concatUri(String str, Uri uri) {
        return str + uri;
    }

    public static String concatFragment(String str, Fragment fragment, String str2) {
        return str + fragment + str2;
    }

    public static String concatStrings(String a, String b) {
        return a + b;
    }

    public static String concatThreeStrings(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendIntAndBuild(StringBuilder sb, int num, String str) {
        sb.append(num);
        sb.append(str);
        return sb.toString();
    }

    public static String appendTwoAndBuild(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendThreeAndBuild(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static String appendFourAndBuild(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    /**
     * The position text reflects where the parser currently stands, so the result depends on how
     * far parsing has gone.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Same text as concatWithCapacityFive, but the builder itself is returned so more can be
     * appended.
     */
    public static StringBuilder buildMixedString(int cap, String a, int b, String c, int d) {
        return new StringBuilder(cap).append(a).append(b).append(c).append(d);
    }

    public static int sumFourInts(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * The instruction is emitted first; the returned builder is new and empty and has nothing to
     * do with the instruction.
     */
    public static StringBuilder writeMethodInsn(MethodWriter methodWriter, int opcode, String owner, String name, String desc) {
        methodWriter.visitMethodInsn(opcode, owner, name, desc);
        return new StringBuilder();
    }

    public static StringBuilder startBuilder(String start) {
        return new StringBuilder().append(start);
    }

}
