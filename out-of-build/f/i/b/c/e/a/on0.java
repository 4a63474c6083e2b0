/*
 * Builds a fixed graph of x43-typed objects in one constructor and exposes its end point through
 * a(), which returns Y1.c(). Each field is made from constructor arguments, from fields of the
 * parent object J2, from shared single instances such as hd2.a and j61.a, or from fields assigned
 * earlier. The one exception is e1, which wraps this component itself. Related providers are
 * gathered two ways: into v43 collections, built from a list of single entries plus a list of
 * set-valued entries, and into LinkedHashMaps keyed by zzfcr stage or by string name. Every field
 * is final and written only in the constructor, so the graph never changes once a() can be called.
 */
package f.i.b.c.e.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.gms.internal.ads.zzfcr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends f61 and overrides its a(). Every field is a blank final that the constructor reads by
 * simple name, so Java requires each one to be assigned before any later line reads it; moving a
 * block above the fields it uses makes compilation fail rather than passing null.
 */
public final class on0 extends f61 {

  /**
   * Parent object whose fields (h, Y, i, r, L, a0 and many more) feed most providers below. Its
   * fields are read while the constructor runs, so they must already hold their values at that
   * point.
   */
  public final xn0 J2;
  /**
   * The same scheduler is also handed straight to the many scheduler-built providers below, from s
   * through I2.
   */
  public final w21 a_5;
  public final x43<Context> b;
  public final x43<rd0> c;
  public final x43<pb2> d;
  public final x43<n41<cy0>> e;
  public final x43<String> f_4;
  public final x43<String> g;
  public final x43<nk> h;
  public final x43<f82> i;
  public final x43<zf1> j;
  public final x43<n41<cy0>> k;
  public final x43<zg1> l;
  public final x43<rg1> m;
  public final x43<se2> n;
  public final x43<pn1> o;
  public final x43<n41<cy0>> p;
  public final x43<bi1> q;
  public final x43<Set<n41<cy0>>> r;
  public final x43<Set<n41<cy0>>> s;
  public final x43<va2> t;
  public final x43<gj1> u;
  public final x43<n41<cy0>> v;
  public final x43<mg1> w;
  public final x43<mg1> x;
  /**
   * Filled in the constructor from w and x under the SIGNALS and RENDERER keys, then passed to z
   * together with h.
   */
  public final x43<Map<zzfcr, mg1>> y;
  public final x43<ng1> z;
  public final x43<Set<n41<ke2>>> A;
  public final x43 B;
  public final x43<gh1> C;
  public final x43 D;
  public final x43<wn1> E;
  public final x43<n41<ke2>> F;
  public final x43<Set<n41<ke2>>> G;
  public final x43<jo1> H;
  public final x43<mo1> I;
  public final x43<n41<ke2>> J;
  public final x43<Set<n41<ke2>>> K;
  public final x43 L;
  public final x43<je2> M;
  public final x43<Context> N;
  public final x43<ApplicationInfo> O;
  public final x43<PackageInfo> P;
  public final x43<oo2<String>> Q;
  public final x43<f.i.b.c.a.u.b.f1> R;
  public final x43<hd0> S;
  public final x43<ov0> T;
  public final x43<String> U;
  public final x43<bz1> V;
  public final x43<fy1> W;
  public final x43<wx1> X;
  public final x43<Set<String>> Y;
  public final x43<k12> Z;
  public final x43<my1> a0;
  public final x43<d02> b0;
  public final x43 c0;
  public final x43<Bundle> d0;
  public final x43<s12> e0;
  public final x43<a02> f0;
  public final x43<p12> g0;
  public final x43<p22> h0;
  public final x43<ty1> i0;
  public final x43<fz1> j0;
  public final x43<oo2<String>> k0;
  public final x43<by1> l0;
  public final x43<l22> m0;
  public final x43<i32> n0;
  public final x43<u02> o0;
  public final x43<h22> p0;
  public final x43<i02> q0;
  public final x43<y02> r0;
  public final x43<yy1> s0;
  public final x43<mv1> t0;
  public final x43<c22> u0;
  public final x43<t22> v0;
  public final x43<i72> w0;
  public final x43<nz1> x0;
  public final x43<String> y0;
  public final x43<v12> z0;
  public final x43<sz1> A0;
  public final x43<q02> B0;
  /**
   * Holds the 29 signal sources gathered in the constructor, all as single entries, with an empty
   * set-valued list.
   */
  public final x43<Set<w22<? extends v22<Bundle>>>> C0;
  public final x43<z22<Bundle>> D0;
  public final x43<fx0> E0;
  public final x43<bo1> F0;
  public final x43<fo1> G0;
  public final x43<qo1> H0;
  public final x43<ho1> I0;
  public final x43<n41<cy0>> J0;
  public final x43<Set<n41<cy0>>> K0;
  public final x43<by0> L0;
  public final x43<il1> M0;
  public final x43 N0;
  public final x43<Map<String, dp0>> O0;
  public final x43<sp0> P0;
  public final x43<op0> Q0;
  public final x43<ep0> R0;
  public final x43<gp0> S0;
  public final x43<mp0> T0;
  public final x43<ip0> U0;
  public final x43<up0> V0;
  public final x43<kp0> W0;
  public final x43<Map<String, cp0>> X0;
  public final x43<ap0> Y0;
  public final x43<et1> Z0;
  public final x43<vp1> a1;
  public final x43<dt1> b1;
  public final x43<ra2> c1;
  public final x43<if2> d1;
  public final x43<f61> e1;
  public final x43<bs1> f1;
  public final x43<iu1> g1;
  public final x43<rp1<k51>> h1;
  public final x43<yr1> i1;
  public final x43<pu1<k51, ib2, nr1>> j1;
  public final x43<gu> k1;
  public final x43<o01> l1;
  public final x43<ne1> m1;
  public final x43<ur1> n1;
  public final x43<du> o1;
  public final x43<kv1> p1;
  public final x43<av1<k51>> q1;
  public final x43<gr1> r1;
  public final x43<jx0> s1;
  public final x43<dv1> t1;
  public final x43<w21> u1;
  public final x43<xs1> v1;
  /**
   * Renderer providers keyed by name. Built before y1 so that x1 can wrap it.
   */
  public final x43<Map<String, rp1<k51>>> w1;
  public final x43<cu0<k51>> x1;
  public final x43<ht1<k51>> y1;
  public final x43<n41<r21>> z1;
  public final x43<n41<r21>> A1;
  public final x43<Set<n41<r21>>> B1;
  public final x43<p21> C1;
  public final x43<qa2> D1;
  public final x43<tl1> E1;
  public final x43<fn1> F1;
  public final x43<nm1> G1;
  public final x43<ll1> H1;
  public final x43<ek1> I1;
  public final x43<dl1> J1;
  public final x43<Map<String, x43<bm1>>> K1;
  public final x43<n41<u01>> L1;
  public final x43<n41<u01>> M1;
  public final x43<pw0> N1;
  public final x43<n41<u01>> O1;
  public final x43<n41<u01>> P1;
  public final x43<Set<n41<u01>>> Q1;
  public final x43<Set<n41<u01>>> R1;
  public final x43<n41<u01>> S1;
  public final x43 T1;
  public final x43<n41<u01>> U1;
  public final x43<Set<n41<u01>>> V1;
  public final x43<s01> W1;
  public final x43<zl1> X1;
  public final x43<ev0<k51>> Y1;
  public final x43<Set<n41<uy0>>> Z1;
  public final x43<Set<n41<uy0>>> a2;
  public final x43<n41<zx0>> b2;
  public final x43<Set<n41<zx0>>> c2;
  public final x43<Set<n41<zx0>>> d2;
  public final x43<g41> e2;
  public final x43<n41<zx0>> f2;
  public final x43<n41<ty0>> g2;
  public final x43<n41<ty0>> h2;
  public final x43<Set<n41<ty0>>> i2;
  public final x43<Set<n41<ty0>>> j2;
  public final x43<Set<n41<l01>>> k2;
  public final x43<n41<wn>> l2;
  public final x43<n41<wn>> m2;
  public final x43<Set<n41<wn>>> n2;
  public final x43<Set<n41<wn>>> o2;
  public final x43<Set<n41<v41>>> p2;
  public final x43<n41<nz0>> q2;
  public final x43<n41<nz0>> r2;
  public final x43<n41<nz0>> s2;
  public final x43<Set<n41<nz0>>> t2;
  public final x43<Set<n41<nz0>>> u2;
  public final x43<Set<n41<nz0>>> v2;
  public final x43<n41<nz0>> w2;
  public final x43<Set<n41<aa>>> x2;
  public final x43<Set<n41<aa>>> y2;
  public final x43<Set<n41<aa>>> z2;
  public final x43<g21> A2;
  public final x43<Set<n41<f.i.b.c.a.u.a.o_2>>> B2;
  public final x43<Set<n41<f.i.b.c.a.o_2.a>>> C2;
  public final x43<Set<n41<py0>>> D2;
  public final x43<Set<n41<ph2>>> E2;
  public final x43<Set<n41<ph2>>> F2;
  public final x43<tz0> G2;
  public final x43<Set<n41<th>>> H2;
  public final x43<Set<n41<z11>>> I2;

  /**
   * signalModule, eventModule, configModule, customRendererModule, viewModule, cacheEventModule
   * and requestContextModule are only passed as the first argument to the providers built from
   * them. requestValidator, requestInfo and adConfiguration are wrapped by p43.b into i, w0 and
   * D1.
   */
  public on0(
      xn0 parentComponent,
      gv0 eventModule,
      nb2 cacheEventModule,
      rw0 viewModule,
      rh1 signalModule,
      w21 scheduler,
      kx0 configModule,
      rb2 requestContextModule,
      dv1 customRendererModule,
      qa2 adConfiguration,
      f82 requestValidator,
      i72 requestInfo) {

    super();
    // Assigned first because nearly every later step reads J2's fields, and reading J2 before this
    // line would not compile.
    J2 = parentComponent;
    this.a_5 = scheduler;

    // b and c are the two base inputs drawn from requestContextModule, paired with J2.h and J2.Y.
    // b later reaches more than twenty providers, and c reaches several.
    b =
        new ub2(requestContextModule, J2.h);

    c =
        new vb2(requestContextModule, J2.Y);

    d =
        n43.a(new qb2(b, c));

    e =
        new ob2(cacheEventModule, d);

    f_4 =
        new sk1(b);

    // g is reused by h, n, z0 and E0, so all four share one instance.
    g =
        n43.a(uk1.a);

    h =
        n43.a(
            new jf1(
                J2.h,
                f_4,
                J2.i,
                h61.a,
                g));

    // The validator wrapper is read twice: by j here and later by h0 among the signal sources.
    i = p43.b(requestValidator);

    // j is the shared input for six listeners (k, A1, M1, h2, m2, r2), each of which pairs j with
    // hd2.a.
    j =
        n43.a(
            new ag1(
                h, i));

    k =
        n43.a(
            new lf1(j, (x43) hd2.a));

    l =
        n43.a(
            new ah1(J2.y, c));

    // m feeds p, P1 and s2; each of these also takes hd2.a and o, so o must exist before any of
    // them.
    m =
        n43.a(
            new sg1(l, J2.y));

    n =
        n43.a(
            new wk1(g));

    o =
        n43.a(
            new qn1(n, J2.o, c));

    p =
        n43.a(
            new ug1(m, (x43) hd2.a, o));

    // q, built from J2.Z and J2.N, is the shared second argument of every provider built from
    // signalModule.
    q =
        n43.a(
            new ci1(J2.Z, J2.N));

    r =
        new th1(signalModule, q, (x43) hd2.a);

    // s is the first of the providers made from the scheduler alone. It is set-valued, so it later
    // goes into the collection list for K0.
    s =
        new d31(scheduler);

    // t is built from configModule and read by more providers than any other field except b.
    t =
        new px0(configModule);

    u =
        n43.a(
            new kj1(J2.L, t));

    v =
        new jj1(u, (x43) hd2.a);

    w = n43.a(qf1.a);

    x = n43.a(sf1.a);

    // Providers keyed by request stage
    q43 stageMapBuilder = r43.a(2);
    // The builder's a_5 map is read twice. It is the same local builder each time, and nothing in
    // between can reassign it, so both puts land in one map sized for two entries, with SIGNALS
    // iterating before RENDERER.
    LinkedHashMap stageMap = stageMapBuilder.a_5;
    // A0 receives each key and each provider, each with its role label, before the put.
    f.i.b.c.b.i.j_2.A0(zzfcr.SIGNALS, "key");
    f.i.b.c.b.i.j_2.A0(w, "provider");
    stageMap.put(zzfcr.SIGNALS, w);
    LinkedHashMap rendererStageMap = stageMapBuilder.a_5;
    f.i.b.c.b.i.j_2.A0(zzfcr.RENDERER, "key");
    f.i.b.c.b.i.j_2.A0(x, "provider");
    rendererStageMap.put(zzfcr.RENDERER, x);
    y = stageMapBuilder.a();

    z =
        new og1(
            h, y);

    A =
        n43.a(
            new uf1((x43) hd2.a, z));

    // The builder's two counts match what is then added to it: one entry to its a list and none to
    // its b list. c() then produces B.
    u43 stageListenerSetBuilder = v43.a(1, 0);
    stageListenerSetBuilder.a.add(xg1.a);
    B = stageListenerSetBuilder.c();

    C =
        n43.a(
            new hh1(l, B, J2.r));

    // D gets the same shape as the builder route: a one-element list of singles and an empty list
    // of set-valued entries.
    ArrayList monitorProviders = new ArrayList<>(1);
    List monitorCollectionProviders = Collections.emptyList();
    monitorProviders.add(tn1.a);
    D = new v43<>(monitorProviders, monitorCollectionProviders);

    E =
        n43.a(
            new xn1(D, n));

    F =
        n43.a(
            new wg1(C, (x43) hd2.a, E));

    G =
        new ai1(signalModule, q, (x43) hd2.a);

    H = n43.a(ko1.a);

    I =
        new no1(H);

    J =
        n43.a(
            new ao1(I, (x43) hd2.a));

    // The adds are interleaved, but each list keeps its own order: F then J among the singles, and
    // A then G among the sets. Each provider goes into the list that matches its type, n41 versus
    // Set of n41.
    ArrayList eventProviders = new ArrayList<>(2);
    ArrayList eventCollectionProviders = new ArrayList<>(2);
    eventCollectionProviders.add(A);
    eventProviders.add(F);
    eventCollectionProviders.add(G);
    eventProviders.add(J);
    K = new v43<>(eventProviders, eventCollectionProviders);

    L =
        new me2(K);

    // M, built through L from K, is reused by Q, E0, h1, j1, q1, y1 and Y1.
    M =
        n43.a(
            new le2(
                hd2.a,
                J2.n,
                L));

    N =
        n43.a(
            new lx0(configModule, b));

    // O is built from N, and P then needs both N and O, so the order N, O, P cannot change.
    O =
        new mk1(N);

    P =
        n43.a(
            new rk1(N, O));

    Q =
        n43.a(
            new kk1(M, N));

    R =
        new sb2(requestContextModule, J2.Y);

    S =
        n43.a(
            new nv0(
                J2.r, c, t));

    // T depends on S and feeds U and every provider built from eventModule (z1, L1, b2, g2, l2,
    // q2).
    T =
        n43.a(
            new pv0(J2.r, S));

    U =
        new nx0(configModule, T);

    V =
        new cz1(
            U,
            J2.x,
            T,
            d,
            t);

    W =
        new hy1(
            J2.c0,
            t,
            b,
            J2.Y);

    X =
        new yx1(J2.r, t);

    // Y is a string set with j61.a as its only source. It is shared by Z and c0.
    ArrayList keyProviders = new ArrayList<>(1);
    List keyCollectionProviders = Collections.emptyList();
    keyProviders.add(j61.a);
    Y = new v43<>(keyProviders, keyCollectionProviders);

    Z =
        new m12(
            J2.a0, b, Y);

    a0 =
        new ry1(
            J2.a0,
            J2.t,
            J2.E,
            J2.d0);

    b0 = new g02(N, hd2.a);

    c0 =
        new ky1(Y);

    d0 = new mx0(configModule);

    e0 = new u12(hd2.a, d0);

    f0 =
        new b02(b, hd2.a);

    g0 =
        new q12(O, P);

    h0 =
        new q22(i);

    i0 =
        new vy1(
            hd2.a,
            t,
            J2.i,
            c);

    j0 =
        new hz1(hd2.a, b);

    // k0 is read only by l0, which joins the signal sources in its place.
    k0 =
        n43.a(
            new jk1(
                J2.O, b, hd2.a));

    l0 =
        new cy1(k0, (x43) hd2.a);

    m0 =
        new n22(
            hd2.a,
            b,
            J2.i);

    n0 =
        new j32(hd2.a, b);

    o0 = new w02(hd2.a);

    p0 =
        new j22(J2.F, hd2.a, b);

    q0 = new k02(hd2.a);

    r0 =
        new a12(hd2.a, J2.g0);

    s0 =
        new zy1((x43) hd2.a, J2.Y);

    t0 =
        n43.a(
            new nv1(J2.t));

    u0 =
        new e22(
            hd2.a,
            J2.n,
            j61.a,
            J2.v,
            N,
            t,
            t0);

    v0 =
        new u22(hd2.a, b);

    // The requestInfo wrapper is read in this constructor only by x0.
    w0 = p43.b(requestInfo);

    x0 =
        new oz1(w0);

    y0 =
        n43.a(pk1.a);

    z0 =
        new x12(g, y0);

    A0 =
        new uz1(
            hd2.a, J2.G, t, j61.a);

    B0 =
        new s02(J2.a0, J2.L);

    // The capacity of 29 equals the number of adds. Two of them, J2.c0 and J2.f0, come straight
    // from the parent. d0, k0, t0, w0 and y0 are not added themselves; they reach the list through
    // e0, l0, u0, x0 and z0.
    ArrayList signalSources = new ArrayList<>(29);
    List signalSourceCollections = Collections.emptyList();
    signalSources.add(V);
    signalSources.add(W);
    signalSources.add(X);
    signalSources.add(Z);
    signalSources.add(a0);
    signalSources.add(b0);
    signalSources.add(c0);
    signalSources.add(e0);
    signalSources.add(f0);
    signalSources.add(g0);
    signalSources.add(h0);
    signalSources.add(i0);
    signalSources.add(j0);
    signalSources.add(l0);
    signalSources.add(m0);
    signalSources.add(J2.c0);
    signalSources.add(n0);
    signalSources.add(J2.f0);
    signalSources.add(o0);
    signalSources.add(p0);
    signalSources.add(q0);
    signalSources.add(r0);
    signalSources.add(s0);
    signalSources.add(u0);
    signalSources.add(v0);
    signalSources.add(x0);
    signalSources.add(z0);
    signalSources.add(A0);
    signalSources.add(B0);
    C0 = new v43<>(signalSources, signalSourceCollections);

    D0 =
        new a32<>((x43) hd2.a, C0);

    // E0 gathers ten earlier pieces, including D0, which is built from the signal list. Both H0
    // and Y1 read it.
    E0 =
        new gx0(
            M,
            J2.i,
            O,
            f_4,
            nk1.a,
            P,
            Q,
            R,
            g,
            D0);

    F0 =
        new co1(b);

    G0 =
        new go1(F0, J2.q);

    H0 =
        new ro1(
            b,
            E0,
            H,
            G0,
            R);

    // I0 feeds two listeners, J0 here and w2 near the end of the constructor.
    I0 =
        n43.a(
            new io1(H0, R));

    J0 =
        n43.a(
            new yn1(I0, (x43) hd2.a));

    // There are five single listeners (e, k, p, v, J0) and two set-valued ones (r, s), matching
    // the two sizes. K0 then goes with the scheduler into L0, which y1 reads.
    ArrayList loadListeners = new ArrayList<>(5);
    ArrayList loadListenerCollections = new ArrayList<>(2);
    loadListeners.add(e);
    loadListeners.add(k);
    loadListeners.add(p);
    loadListenerCollections.add(r);
    loadListenerCollections.add(s);
    loadListeners.add(v);
    loadListeners.add(J0);
    K0 = new v43<>(loadListeners, loadListenerCollections);

    L0 =
        n43.a(
            new x21(scheduler, K0));

    M0 =
        new jl1(
            J2.N,
            b,
            J2.i,
            t,
            (x43) hd2.a,
            j61.a);

    N0 =
        new rp0(J2.h0);

    // l3 gets the expected entry count: one here and eight for the settings map below, which
    // matches the puts that follow each call.
    LinkedHashMap measurementMap = new LinkedHashMap<>(f.i.b.c.b.i.j_2.l3(1));
    x43 measurementProvider = N0;
    f.i.b.c.b.i.j_2.A0("setAppMeasurementNPA", "key");
    f.i.b.c.b.i.j_2.A0(measurementProvider, "provider");
    measurementMap.put("setAppMeasurementNPA", measurementProvider);
    O0 = new r43<>(measurementMap);

    P0 =
        new tp0(N);

    Q0 =
        new pp0(J2.g0);

    // R0 and S0 are both built from R; only R0 is passed through n43.a.
    R0 =
        n43.a(
            new fp0(R));

    S0 =
        new hp0(R);

    T0 =
        new np0(b);

    // U0, V0 and W0 are all built from J2.L alone and differ only in class.
    U0 =
        new jp0(J2.L);

    V0 =
        new vp0(J2.L);

    W0 =
        new lp0(J2.L);

    // Setting handlers keyed by setting name
    LinkedHashMap settingMap = new LinkedHashMap<>(f.i.b.c.b.i.j_2.l3(8));
    f.d.b.a.a.E("setCookie", "key", P0, "provider", settingMap, "setCookie", P0);
    f.d.b.a.a.E("setRenderInBrowser", "key", Q0, "provider", settingMap, "setRenderInBrowser", Q0);
    f.d.b.a.a.E("contentUrlOptedOutSetting", "key", R0, "provider", settingMap, "contentUrlOptedOutSetting", R0);
    f.d.b.a.a.E("contentVerticalOptedOutSetting", "key", S0, "provider", settingMap, "contentVerticalOptedOutSetting",
        S0);
    f.d.b.a.a.E("setAppMeasurementConsentConfig", "key", T0, "provider", settingMap, "setAppMeasurementConsentConfig",
        T0);
    f.d.b.a.a.E("setInspectorGesture", "key", U0, "provider", settingMap, "setInspectorGesture", U0);
    f.d.b.a.a.E("setTestMode", "key", V0, "provider", settingMap, "setTestMode", V0);
    // The last setting goes in through explicit A0 calls and a put rather than through E. That
    // brings the total to eight keys, matching the size passed to l3.
    x43<kp0> policyViolationsProvider = W0;
    f.i.b.c.b.i.j_2.A0("setPolicyViolations", "key");
    f.i.b.c.b.i.j_2.A0(policyViolationsProvider, "provider");
    settingMap.put("setPolicyViolations", policyViolationsProvider);
    X0 = new r43<>(settingMap);

    // Y0 combines the one-entry measurement map O0 with the eight-entry settings map X0.
    Y0 =
        new bp0(O0, X0);

    Z0 =
        new ft1(
            J2.i0,
            J2.s,
            J2.S,
            J2.o);

    a1 = n43.a(wp1.a);

    // b1 takes the scheduler, J2.r, Z0 and a1. a1 is later also passed to y1 and Y1.
    b1 =
        n43.a(
            new s31(scheduler,
                J2.r, Z0, a1));

    c1 = new ox0(configModule);

    // d1 takes eight inputs, including c1, which is built from configModule and read nowhere else.
    d1 =
        n43.a(
            new jf2(
                b1,
                J2.i,
                U,
                J2.x,
                N,
                c1,
                J2.r,
                J2.O));

    // e1 wraps this component while it is still being constructed. Fields assigned below this line
    // are still null until the constructor returns.
    e1 = p43.a(this);

    f1 =
        new cs1(N, e1);

    g1 =
        new ju1(t0);

    // h1 becomes the RtbRendererInterstitial entry; its f1 input carries e1.
    h1 =
        new l61(
            M,
            J2.a0,
            f1,
            g1);

    i1 =
        new zr1(
            N,
            J2.i,
            e1,
            (x43) hd2.a);

    j1 =
        new qu1<>(
            M,
            (x43) J2.a0,
            (x43) J2.k0,
            i1);

    k1 =
        n43.a(
            new hu(
                b, J2.n, J2.j0));

    l1 =
        new bx0(J2.r0);

    // m1 bundles k1, h, l1 and several parent fields, and n1 then takes m1 along with e1.
    m1 =
        n43.a(
            new pe1(
                oo0.a,
                N,
                J2.O,
                k1,
                J2.i,
                J2.P,
                h,
                l1));

    n1 =
        new vr1(
            N,
            J2.i,
            t,
            J2.p,
            e1,
            m1,
            lz.a);

    // customRendererModule yields two inputs: o1 goes to q1 and t1 goes to v1.
    o1 =
        new ev1(customRendererModule);

    p1 =
        new lv1(N, e1);

    q1 =
        new cv1<>(
            M,
            (x43) J2.a0,
            o1,
            p1);

    r1 =
        new hr1(
            N,
            J2.p,
            e1,
            J2.g0);

    s1 = new qx0(configModule);

    t1 =
        new fv1(customRendererModule);

    u1 =
        new o31(scheduler);

    // v1 becomes the RecursiveRenderer entry. It is built only from J2.N, s1, t1 and u1, not from
    // w1, so building it does not depend on the renderer map it joins.
    v1 =
        new ys1(
            J2.N,
            s1,
            t1,
            u1);

    // Renderers keyed by renderer name
    q43 rendererMapBuilder = new q43<>(6);
    // The q43 is sized for six and receives six names, added in the order they appear here.
    f.d.b.a.a.E("RtbRendererInterstitial", "key", h1, "provider", rendererMapBuilder.a_5, "RtbRendererInterstitial",
        h1);
    f.d.b.a.a.E("ThirdPartyRenderer", "key", j1, "provider", rendererMapBuilder.a_5, "ThirdPartyRenderer", j1);
    f.d.b.a.a.E("FirstPartyRenderer", "key", n1, "provider", rendererMapBuilder.a_5, "FirstPartyRenderer", n1);
    f.d.b.a.a.E("CustomRenderer", "key", q1, "provider", rendererMapBuilder.a_5, "CustomRenderer", q1);
    f.d.b.a.a.E("CustomTabsRenderer", "key", r1, "provider", rendererMapBuilder.a_5, "CustomTabsRenderer", r1);
    LinkedHashMap rendererMap = rendererMapBuilder.a_5;
    f.i.b.c.b.i.j_2.A0("RecursiveRenderer", "key");
    f.i.b.c.b.i.j_2.A0(v1, "provider");
    // A put under a name already present would replace the earlier provider, and LinkedHashMap
    // would keep that name's first position, so each renderer name has to be distinct.
    rendererMap.put("RecursiveRenderer", v1);
    w1 = rendererMapBuilder.a();

    x1 =
        n43.a(
            new eu0<>(w1));

    // y1 takes nine inputs, joining the renderer map (through x1), the load listeners (through
    // L0), d1, b1 and a1.
    y1 =
        new it1<>(
            M,
            b1,
            L0,
            d1,
            (x43) J2.R,
            x1,
            (x43) hd2.a,
            (x43) J2.n,
            a1);

    z1 =
        new mv0(eventModule, T);

    A1 =
        n43.a(
            new nf1(j, (x43) hd2.a));

    // Sized two and zero for z1 and A1, which are both single entries; B1 then feeds C1.
    u43 requestListenerSetBuilder = new u43<>(2, 0);
    requestListenerSetBuilder.a.add(z1);
    requestListenerSetBuilder.a.add(A1);
    B1 = requestListenerSetBuilder.c();

    C1 =
        n43.a(
            new q21(B1));

    // D1 wraps the ad configuration passed in, for fv0.
    D1 = p43.b(adConfiguration);

    E1 =
        new ul1(J2.h);

    F1 =
        new gn1(
            J2.h,
            J2.p,
            om0.a,
            J2.l0,
            J2.m0,
            J2.n0,
            lm0.a);

    // G1 combines E1 with F1; F1 is also passed to I1, so both paths share it.
    G1 =
        new om1(hd2.a, E1, F1);

    H1 =
        new tk1(N);

    I1 =
        new fk1(
            ld2.a,
            hd2.a,
            H1,
            F1);

    // J1 takes I1 and H, where H is the same one that fed I, J and eventually K.
    J1 =
        new el1(
            t,
            I1,
            hd2.a,
            J2.n,
            H);

    // No key is passed here, unlike in the other maps. K1 is typed as a String-keyed map of bm1
    // providers and has J1 as its one input.
    s43 handlerMapBuilder = new s43<>();
    handlerMapBuilder.a(J1);
    K1 = handlerMapBuilder.b();

    L1 =
        new lv0(eventModule, T);

    M1 =
        n43.a(
            new pf1(j, (x43) hd2.a));

    N1 =
        n43.a(
            new qw0(
                b,
                t,
                J2.i,
                R,
                J2.E));

    O1 =
        n43.a(
            new sw0(viewModule, N1));

    P1 =
        n43.a(
            new tg1(m, (x43) hd2.a, o));

    Q1 =
        new wh1(signalModule, q, (x43) hd2.a);

    R1 =
        new m31(scheduler);

    S1 =
        new ij1(u, (x43) hd2.a);

    T1 =
        new wl1(b, J2.F);

    U1 =
        n43.a(
            new lk1(T1, (x43) hd2.a));

    // The sizes six and two match the adds: L1, M1, O1, P1, S1 and U1 go to a; Q1 and R1, which
    // are set-valued, go to b. V1 then feeds W1, and W1 with K1 feeds X1.
    u43 eventListenerSetBuilder = new u43<>(6, 2);
    eventListenerSetBuilder.a.add(L1);
    eventListenerSetBuilder.a.add(M1);
    eventListenerSetBuilder.a.add(O1);
    eventListenerSetBuilder.a.add(P1);
    eventListenerSetBuilder.b.add(Q1);
    eventListenerSetBuilder.b.add(R1);
    eventListenerSetBuilder.a.add(S1);
    eventListenerSetBuilder.a.add(U1);
    V1 = eventListenerSetBuilder.c();

    W1 =
        new t01(V1);

    X1 =
        new am1(
            K1,
            hd2.a,
            W1);

    // Y1 takes twelve inputs and is the only field a() reads. Each input must already be assigned
    // here.
    Y1 =
        n43.a(
            new fv0<>(
                M0,
                t,
                M,
                Y0,
                y1,
                C1,
                D1,
                G1,
                E0,
                (x43) hd2.a,
                X1,
                a1));

    // Every field from here on is built after Y1 and none is an input to Y1. They are grouped by
    // source: signalModule with q, eventModule with T, j, m with o, I0, e2, or the scheduler
    // alone.
    Z1 =
        new uh1(signalModule, q, (x43) hd2.a);

    a2 =
        new y21(scheduler);

    b2 =
        new iv0(eventModule, T);

    c2 =
        new sh1(signalModule, q, (x43) hd2.a);

    d2 =
        new g31(scheduler);

    e2 =
        n43.a(h41.a);

    // f2 is built only from e2, which comes from h41.a.
    f2 =
        new g61(e2);

    g2 =
        new jv0(eventModule, T);

    h2 =
        n43.a(
            new mf1(j, (x43) hd2.a));

    i2 =
        new zh1(signalModule, q, (x43) hd2.a);

    j2 =
        new f31(scheduler);

    k2 =
        new l31(scheduler);

    l2 =
        new hv0(eventModule, T);

    m2 =
        n43.a(
            new kf1(j, (x43) hd2.a));

    n2 =
        new yh1(signalModule, q, (x43) hd2.a);

    o2 =
        new c31(scheduler);

    p2 =
        new q31(scheduler);

    q2 =
        n43.a(
            new kv0(eventModule, T));

    r2 =
        n43.a(
            new of1(j, (x43) hd2.a));

    s2 =
        n43.a(
            new vg1(m, (x43) hd2.a, o));

    t2 =
        new vh1(signalModule, q, (x43) hd2.a);

    u2 =
        new h31(scheduler);

    v2 =
        new z21(scheduler);

    w2 =
        n43.a(
            new zn1(I0, (x43) hd2.a));

    x2 =
        new xh1(signalModule, q, (x43) hd2.a);

    y2 =
        new n31(scheduler);

    // The counts are zero and two because x2 and y2 are both set-valued; no single entries are
    // added. A2 wraps the resulting set.
    u43 interactionListenerSetBuilder = new u43<>(0, 2);
    interactionListenerSetBuilder.b.add(x2);
    interactionListenerSetBuilder.b.add(y2);
    z2 = interactionListenerSetBuilder.c();

    A2 =
        n43.a(
            new h21(z2));

    B2 =
        new a31(scheduler);

    C2 =
        new t31(scheduler);

    D2 =
        new e31(scheduler);

    E2 =
        new j31(scheduler);

    // E2 is the only entry, a set-valued one; F2 then feeds G2.
    u43 reportListenerSetBuilder = new u43<>(0, 1);
    reportListenerSetBuilder.b.add(E2);
    F2 = reportListenerSetBuilder.c();

    G2 =
        n43.a(
            new uz0(F2));

    // H2 and I2 are the last of the scheduler-built providers.
    H2 =
        new p31(scheduler);

    I2 =
        new b31(scheduler);
  }

  /**
   * This is the component's only method. It returns whatever c() on Y1 yields, where Y1 is the fv0
   * built from the twelve inputs gathered in the constructor.
   */
  @Override
  public final ev0<k51> a() {
    return Y1.c();
  }
}
