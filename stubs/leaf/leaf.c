/*
 * leaf.c - a STAND-IN for the native "leaf" proxy core. It is not the core: it proxies
 * nothing and moves no packets. It exports the C ABI that the generated UniFFI Kotlin
 * binding (uniffi.leaf, JNA direct mapping) binds at load, written from that binding
 * alone, so the app and its tests can load the library, set up and drive a "service".
 *
 * Config rule (check_config, start_service, hot_reload_with_config): after trimming JSON
 * whitespace (space, tab, CR, LF) the text must be one JSON object: it starts with '{',
 * ends with the '}' that closes that '{', and braces/brackets nest correctly outside
 * JSON strings (backslash escapes honoured). Nothing else about the config is checked.
 *
 * TUN options given to PlatformInterface.open_tun: inet4 172.19.0.1/30, no IPv6 capture
 * (inet6 ""), DNS server 172.19.0.2, MTU 9000, auto route on, strict route off, HTTP
 * proxy off (server "", port 0, bypass/match ""). The returned fd stays the platform's.
 *
 * Errors: code 1 carries a serialized CoreError (big-endian i32 variant tag from 1, then
 * its String field as i32 length + UTF-8); code 2 carries the raw UTF-8 message. Calls
 * with no stand-in behaviour fail with Unsupported(feature=<ffi name>) where the binding
 * declares CoreException, else with code 2. Service calls append a line to
 * <workingPath>/leaf-proxy.log once setup() has run.
 *
 * Build: gcc -shared -fPIC -O2 -o target/libleaf.so stubs/leaf/leaf.c -lpthread
 */
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

typedef struct { uint64_t capacity, len; uint8_t *data; } RustBuffer;
typedef struct { int32_t len; uint8_t *data; } ForeignBytes;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;
typedef RustCallStatus St;

typedef void (*FreeFn)(uint64_t);
typedef uint64_t (*CloneFn)(uint64_t);
typedef void (*UnitFn)(uint64_t, void *, RustCallStatus *);
typedef struct {
    FreeFn free; CloneFn clone;
    void (*open_tun)(uint64_t, RustBuffer, int32_t *, RustCallStatus *);
    void *auto_detect_interface_control, *get_interfaces, *system_certificates, *clear_dns_cache;
    void (*start_default_interface_monitor)(uint64_t, uint64_t, void *, RustCallStatus *);
    UnitFn close_default_interface_monitor;
    void *rest[8];
} VtPlatform;
typedef struct {
    FreeFn free; CloneFn clone;
    UnitFn service_stop, service_reload;
    void (*write_debug_message)(uint64_t, RustBuffer, void *, RustCallStatus *);
} VtServerHandler;
typedef struct { FreeFn free; CloneFn clone; void *methods[6]; } VtClientHandler;

static const VtPlatform *_Atomic vt_platform;
static const VtServerHandler *_Atomic vt_server;
static const VtClientHandler *_Atomic vt_client;

enum { E_NOT_INITIALIZED = 1, E_ALREADY_INITIALIZED, E_ALREADY_RUNNING, E_NOT_RUNNING, E_NO_DATA,
       E_INVALID_ARGUMENT, E_IO, E_CONFIG, E_RUNTIME, E_UNSUPPORTED, E_BUSY };
static const char *const err_names[] = { "NotInitialized", "AlreadyInitialized", "AlreadyRunning",
    "NotRunning", "NoData", "InvalidArgument", "Io", "Config", "Runtime", "Unsupported", "Busy" };

/* ---- buffers ---- */

typedef struct { uint8_t *p; size_t n, cap; } W;

static void w_put(W *w, const void *s, size_t k) {
    if (w->n + k > w->cap) {
        size_t c = w->cap ? w->cap : 64;
        while (c < w->n + k) c *= 2;
        uint8_t *np = realloc(w->p, c);
        if (!np) abort();
        w->p = np;
        w->cap = c;
    }
    if (k) memcpy(w->p + w->n, s, k);
    w->n += k;
}

static void w_u8(W *w, uint8_t v) { w_put(w, &v, 1); }

static void w_i32(W *w, int32_t v) {
    uint32_t u = (uint32_t)v;
    uint8_t b[4] = { u >> 24, u >> 16, u >> 8, u };
    w_put(w, b, 4);
}

static void w_str(W *w, const char *s) { w_i32(w, (int32_t)strlen(s)); w_put(w, s, strlen(s)); }

static RustBuffer w_done(W *w) {
    if (!w->p && !(w->p = malloc(w->cap = 1))) abort();
    return (RustBuffer){ w->cap, w->n, w->p };
}

static RustBuffer rb_str(const char *s) {
    W w = { 0 };
    w_put(&w, s, strlen(s));
    return w_done(&w);
}

static void rb_drop(RustBuffer b) { free(b.data); }

/* Copies a raw UTF-8 RustBuffer argument into a NUL-terminated string and frees it. */
static char *take_str(RustBuffer b, size_t *len) {
    char *s = malloc(b.len + 1);
    if (!s) abort();
    if (b.len) memcpy(s, b.data, b.len);
    s[b.len] = 0;
    if (len) *len = b.len;
    rb_drop(b);
    return s;
}

typedef struct { const uint8_t *p; size_t n, off; int bad; } R;

static uint32_t r_u32(R *r) {
    if (r->bad || r->n - r->off < 4) { r->bad = 1; return 0; }
    const uint8_t *b = r->p + r->off;
    r->off += 4;
    return (uint32_t)b[0] << 24 | (uint32_t)b[1] << 16 | (uint32_t)b[2] << 8 | b[3];
}

static uint8_t r_u8(R *r) {
    if (r->bad || r->off >= r->n) { r->bad = 1; return 0; }
    return r->p[r->off++];
}

static char *r_str(R *r) {
    int32_t k = (int32_t)r_u32(r);
    if (r->bad || k < 0 || (size_t)k > r->n - r->off) { r->bad = 1; k = 0; }
    char *s = malloc((size_t)k + 1);
    if (!s) abort();
    memcpy(s, r->p + r->off, (size_t)k);
    s[k] = 0;
    r->off += (size_t)k;
    return s;
}

/* ---- call status ---- */

static void set_err(St *st, int8_t code, RustBuffer b) {
    if (!st) { rb_drop(b); return; }
    st->code = code;
    st->error_buf = b;
}

static void err_core(St *st, int tag, const char *field) {
    W w = { 0 };
    w_i32(&w, tag);
    if (field) w_str(&w, field);
    set_err(st, 1, w_done(&w));
}

static void err_panic(St *st, const char *fmt, ...) {
    char m[512];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(m, sizeof m, fmt, ap);
    va_end(ap);
    set_err(st, 2, rb_str(m));
}

/* After a callback into Kotlin: NULL on success, else a malloc'd reason. Frees error_buf. */
static char *cb_error(RustCallStatus *cs, const char *what) {
    if (cs->code == 0) return NULL;
    W w = { 0 };
    char head[160];
    snprintf(head, sizeof head, "%s failed", what);
    w_put(&w, head, strlen(head));
    R r = { cs->error_buf.data, cs->error_buf.data ? cs->error_buf.len : 0, 0, 0 };
    if (cs->code == 1) {
        uint32_t tag = r_u32(&r);
        const char *name = !r.bad && tag >= 1 && tag <= 11 ? err_names[tag - 1] : "unknown error";
        w_put(&w, ": ", 2);
        w_put(&w, name, strlen(name));
        if (tag >= E_INVALID_ARGUMENT && tag <= E_UNSUPPORTED) {
            char *s = r_str(&r);
            if (!r.bad) { w_put(&w, "(", 1); w_put(&w, s, strlen(s)); w_put(&w, ")", 1); }
            free(s);
        }
    } else if (cs->code == 2) {
        if (r.n) { w_put(&w, ": ", 2); w_put(&w, r.p, r.n); }
    } else {
        snprintf(head, sizeof head, " (status code %d)", cs->code);
        w_put(&w, head, strlen(head));
    }
    w_put(&w, "", 1);
    rb_drop(cs->error_buf);
    cs->error_buf = (RustBuffer){ 0 };
    return (char *)w.p;
}

/* ---- process-wide state ---- */

typedef struct { char *base, *work, *temp, *secret; int32_t port, log_max_lines; int debug; } Opts;

static void opts_free(Opts *o) {
    free(o->base); free(o->work); free(o->temp); free(o->secret);
    memset(o, 0, sizeof *o);
}

static struct {
    int setup_done, memory_limit, running, paused;
    Opts opt;
    char *locale;
    uint64_t server, handler, platform;
    int32_t tun_fd;
} S;

static struct { char *name; int32_t index; int expensive, constrained, seen; } IF;

static pthread_mutex_t smu; /* recursive: guards S, may be held across callbacks */
static pthread_once_t smu_once = PTHREAD_ONCE_INIT;
static pthread_mutex_t omu = PTHREAD_MUTEX_INITIALIZER; /* objects and IF, never held across callbacks */

static void smu_init(void) {
    pthread_mutexattr_t a;
    pthread_mutexattr_init(&a);
    pthread_mutexattr_settype(&a, PTHREAD_MUTEX_RECURSIVE);
    pthread_mutex_init(&smu, &a);
    pthread_mutexattr_destroy(&a);
}

static void lock(void) { pthread_once(&smu_once, smu_init); pthread_mutex_lock(&smu); }
static void unlock(void) { pthread_mutex_unlock(&smu); }

/* Appends one line to <workingPath>/leaf-proxy.log; caller holds smu. */
static void plog(const char *fmt, ...) {
    if (!S.setup_done || !S.opt.work || !*S.opt.work) return;
    char path[4096], line[1024], ts[32];
    snprintf(path, sizeof path, "%s/leaf-proxy.log", S.opt.work);
    time_t t = time(NULL);
    struct tm tm;
    gmtime_r(&t, &tm);
    strftime(ts, sizeof ts, "%Y-%m-%dT%H:%M:%SZ", &tm);
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(line, sizeof line, fmt, ap);
    va_end(ap);
    for (char *c = line; *c; c++)
        if (*c == '\n' || *c == '\r' || *c == '\t') *c = ' ';
    FILE *f = fopen(path, "a");
    if (!f) return;
    fprintf(f, "%s leaf-stand-in %s\n", ts, line);
    fclose(f);
}

/* ---- object handles ---- */

enum { K_SETUP = 1, K_SERVER, K_CLIENT, K_MODEL, K_LISTENER };
static const char *const kind_names[] = { "", "SetupFacade", "CommandServer", "CommandClient",
    "ConnectionsModel", "InterfaceUpdateListener" };

typedef struct { uint64_t h; int kind; int64_t refs; uint64_t cb1, cb2; } Obj;
static Obj *objs;
static size_t nobjs, capobjs;
static uint64_t next_handle = 1;

static uint64_t obj_new(int kind, uint64_t cb1, uint64_t cb2) {
    pthread_mutex_lock(&omu);
    if (nobjs == capobjs) {
        capobjs = capobjs ? capobjs * 2 : 16;
        if (!(objs = realloc(objs, capobjs * sizeof *objs))) abort();
    }
    uint64_t h = next_handle++;
    objs[nobjs++] = (Obj){ h, kind, 1, cb1, cb2 };
    pthread_mutex_unlock(&omu);
    return h;
}

static Obj *obj_find(uint64_t h, int kind) {
    for (size_t i = 0; i < nobjs; i++)
        if (objs[i].h == h && objs[i].kind == kind) return &objs[i];
    return NULL;
}

static void bad_handle(St *st, int kind, uint64_t h) {
    err_panic(st, "leaf stand-in: invalid %s handle %llu", kind_names[kind], (unsigned long long)h);
}

/* Dropping the last reference releases the Kotlin callback handles the object owns. */
static void obj_dropped(const Obj *o) {
    const VtPlatform *vp = vt_platform;
    const VtServerHandler *vs = vt_server;
    const VtClientHandler *vc = vt_client;
    if (o->kind == K_SERVER) {
        lock();
        if (S.running && S.server == o->h) {
            plog("command server freed while running; service marked stopped");
            S.running = S.paused = 0;
        }
        unlock();
        if (vs && vs->free) vs->free(o->cb1);
        if (vp && vp->free) vp->free(o->cb2);
    } else if (o->kind == K_CLIENT && vc && vc->free) {
        vc->free(o->cb1);
    }
}

static int obj_release(uint64_t h, int kind, Obj *out) {
    pthread_mutex_lock(&omu);
    Obj *p = obj_find(h, kind);
    if (!p) { pthread_mutex_unlock(&omu); return 0; }
    *out = *p;
    int dead = --p->refs == 0;
    if (dead) *p = objs[--nobjs];
    pthread_mutex_unlock(&omu);
    if (dead) obj_dropped(out);
    return 1;
}

/* Method calls receive a cloned handle and consume it. */
static int use(uint64_t h, int kind, Obj *out, St *st) {
    Obj o;
    if (obj_release(h, kind, out ? out : &o)) return 1;
    bad_handle(st, kind, h);
    return 0;
}

static uint64_t obj_clone(uint64_t h, int kind, St *st) {
    pthread_mutex_lock(&omu);
    Obj *p = obj_find(h, kind);
    if (p) p->refs++;
    pthread_mutex_unlock(&omu);
    if (!p) { bad_handle(st, kind, h); return 0; }
    return h;
}

#define OBJFNS(name, K)                                                                      \
    uint64_t uniffi_leaf_fn_clone_##name(uint64_t h, St *st) { return obj_clone(h, K, st); }  \
    void uniffi_leaf_fn_free_##name(uint64_t h, St *st) {                                    \
        Obj o;                                                                               \
        if (!obj_release(h, K, &o)) bad_handle(st, K, h);                                    \
    }
OBJFNS(setupfacade, K_SETUP)
OBJFNS(commandserver, K_SERVER)
OBJFNS(commandclient, K_CLIENT)
OBJFNS(connectionsmodel, K_MODEL)
OBJFNS(interfaceupdatelistener, K_LISTENER)

/* Honest failure for calls without stand-in behaviour (kind 0: free function). */
static void unsup(uint64_t h, int kind, St *st, const char *fn, int declared) {
    if (kind && !use(h, kind, NULL, st)) return;
    static const char *const prefixes[] = { "uniffi_leaf_fn_method_", "uniffi_leaf_fn_func_" };
    for (int i = 0; i < 2; i++)
        if (!strncmp(fn, prefixes[i], strlen(prefixes[i]))) fn += strlen(prefixes[i]);
    if (declared) err_core(st, E_UNSUPPORTED, fn);
    else err_panic(st, "leaf stand-in: %s is not implemented", fn);
}
#define UNSUP(K, declared) unsup(h, K, st, __func__, declared)
static const RustBuffer NOBUF;

/* ---- contract version and checksums ---- */

int32_t ffi_leaf_uniffi_contract_version(void) { return 30; }

#define CK(name, v) int16_t uniffi_leaf_checksum_##name(void) { return (int16_t)(v); }
CK(constructor_commandclient_new, 2453) CK(constructor_commandserver_new, 11447)
CK(constructor_connectionsmodel_new, -29523) CK(constructor_setupfacade_new, 17030) CK(func_get_public_ip, 27942)
CK(func_parse_on_demand_rules, 12963) CK(func_probe_public_ip, 10758) CK(method_commandclient_clear_logs, -22562)
CK(method_commandclient_connect, 14971) CK(method_commandclient_connect_with_command_fd, 11380)
CK(method_commandclient_connect_with_fd, 10620) CK(method_commandclient_disconnect, 32530)
CK(method_commandclient_service_close, -17860) CK(method_commandclient_service_reload, 6874)
CK(method_commandclient_update_status, -9051) CK(method_commandclienthandler_on_connected, 4115)
CK(method_commandclienthandler_on_disconnected, -20173)
CK(method_commandclienthandler_on_write_connection_events, -19857)
CK(method_commandclienthandler_on_write_groups, -2793) CK(method_commandclienthandler_on_write_logs, -31936)
CK(method_commandclienthandler_on_write_status, -20984) CK(method_commandserver_accept_xpc_fd, 1133)
CK(method_commandserver_close_service, 2272) CK(method_commandserver_hot_reload_outbounds, -6701)
CK(method_commandserver_hot_reload_route_and_dns, 29082) CK(method_commandserver_hot_reload_with_config, -10134)
CK(method_commandserver_is_running, -1011) CK(method_commandserver_need_find_process, 31743)
CK(method_commandserver_need_wifi_state, -16821) CK(method_commandserver_pause, -31647)
CK(method_commandserver_protect_fd, -32136) CK(method_commandserver_query_wireguard_route, -30235)
CK(method_commandserver_read_wifi_state, 27570) CK(method_commandserver_reload_service, 3122)
CK(method_commandserver_reset_network, 9237) CK(method_commandserver_runtime_id, -19351)
CK(method_commandserver_send_notification, -27721) CK(method_commandserver_service_status, 32031)
CK(method_commandserver_set_mobile_idle_policy, 21524) CK(method_commandserver_start_service, -16486)
CK(method_commandserver_update_wifi_state, -32225) CK(method_commandserver_wake, 29500)
CK(method_commandserverhandler_service_reload, -1777) CK(method_commandserverhandler_service_stop, 24783)
CK(method_commandserverhandler_write_debug_message, 29640) CK(method_connectionsmodel_apply_events, -6052)
CK(method_connectionsmodel_count, -12864) CK(method_connectionsmodel_json, -53)
CK(method_connectionsmodel_list, -5304) CK(method_connectionsmodel_sort_by_traffic, 3660)
CK(method_connectionsmodel_sort_by_traffic_total, -19178) CK(method_connectionsmodel_totals, 20)
CK(method_interfaceupdatelistener_update_default_interface, 8263)
CK(method_platforminterface_auto_detect_interface_control, -4472) CK(method_platforminterface_clear_dns_cache, -5097)
CK(method_platforminterface_close_default_interface_monitor, -24967) CK(method_platforminterface_get_interfaces, -560)
CK(method_platforminterface_include_all_networks, -18914) CK(method_platforminterface_local_dns_exchange, 25352)
CK(method_platforminterface_local_dns_lookup, -24958) CK(method_platforminterface_local_dns_raw_supported, -25449)
CK(method_platforminterface_open_tun, 28598) CK(method_platforminterface_read_wifi_state, -30987)
CK(method_platforminterface_start_default_interface_monitor, 13006)
CK(method_platforminterface_system_certificates, -16121) CK(method_platforminterface_under_network_extension, 23961)
CK(method_platforminterface_use_platform_auto_detect, -10387) CK(method_platforminterface_use_proc_fs, 4776)
CK(method_setupfacade_available_port, -8253) CK(method_setupfacade_build_info, 1518)
CK(method_setupfacade_check_config, 15466) CK(method_setupfacade_deprecated_note, -5771)
CK(method_setupfacade_format_bytes, -2708) CK(method_setupfacade_format_config, -14985)
CK(method_setupfacade_format_duration, -19809) CK(method_setupfacade_format_memory_bytes, 27129)
CK(method_setupfacade_get_setup_paths, 5208) CK(method_setupfacade_preflight_config, 7121)
CK(method_setupfacade_set_group_expand, -12125) CK(method_setupfacade_set_locale, -13852)
CK(method_setupfacade_set_memory_limit, -2133) CK(method_setupfacade_setup, 19249)
CK(method_setupfacade_version, 29370)

/* ---- RustBuffer ---- */

RustBuffer ffi_leaf_rustbuffer_alloc(int64_t size, St *st) {
    uint8_t *p = size < 0 ? NULL : malloc(size ? (size_t)size : 1);
    if (!p) { err_panic(st, "leaf stand-in: rustbuffer_alloc(%lld) failed", (long long)size); return NOBUF; }
    return (RustBuffer){ (uint64_t)size, (uint64_t)size, p };
}

void ffi_leaf_rustbuffer_free(RustBuffer buf, St *st) { rb_drop(buf); }

RustBuffer ffi_leaf_rustbuffer_from_bytes(ForeignBytes b, St *st) {
    if (b.len < 0 || (b.len && !b.data)) { err_panic(st, "leaf stand-in: invalid ForeignBytes"); return NOBUF; }
    W w = { 0 };
    w_put(&w, b.data, (size_t)b.len);
    return w_done(&w);
}

RustBuffer ffi_leaf_rustbuffer_reserve(RustBuffer buf, int64_t additional, St *st) {
    if (additional < 0) { err_panic(st, "leaf stand-in: negative rustbuffer_reserve"); return buf; }
    uint64_t need = buf.len + (uint64_t)additional;
    if (need > buf.capacity || !buf.data) {
        uint8_t *p = realloc(buf.data, need ? need : 1);
        if (!p) { err_panic(st, "leaf stand-in: rustbuffer_reserve failed"); return buf; }
        buf.data = p;
        buf.capacity = need;
    }
    return buf;
}

/* ---- futures: no async function exists in this API ---- */

#define NO_FUTURE(st) err_panic(st, "leaf stand-in: no rust futures exist")
#define FUT_COMMON(s)                                                                            \
    void ffi_leaf_rust_future_cancel_##s(uint64_t h) {}                                          \
    void ffi_leaf_rust_future_free_##s(uint64_t h) {}                                            \
    void ffi_leaf_rust_future_poll_##s(uint64_t h, void (*cb)(uint64_t, int8_t), uint64_t d) {   \
        if (cb) cb(d, 0); /* "ready": the caller then gets complete's error */                   \
    }
#define FUT(s, T)                                                                                \
    FUT_COMMON(s)                                                                                \
    T ffi_leaf_rust_future_complete_##s(uint64_t h, St *st) { T r = { 0 }; NO_FUTURE(st); return r; }
FUT(f32, float) FUT(f64, double) FUT(i8, int8_t) FUT(i16, int16_t) FUT(i32, int32_t)
FUT(i64, int64_t) FUT(u8, uint8_t) FUT(u16, uint16_t) FUT(u32, uint32_t) FUT(u64, uint64_t)
FUT(rust_buffer, RustBuffer)
FUT_COMMON(void)
void ffi_leaf_rust_future_complete_void(uint64_t h, St *st) { NO_FUTURE(st); }

/* ---- callback vtables (the Kotlin side keeps the structs alive) ---- */

void uniffi_leaf_fn_init_callback_vtable_platforminterface(const VtPlatform *vt) { vt_platform = vt; }
void uniffi_leaf_fn_init_callback_vtable_commandserverhandler(const VtServerHandler *vt) { vt_server = vt; }
void uniffi_leaf_fn_init_callback_vtable_commandclienthandler(const VtClientHandler *vt) { vt_client = vt; }

/* ---- config rule ---- */

static int is_ws(char c) { return c == ' ' || c == '\t' || c == '\n' || c == '\r'; }

static int config_ok(const char *t, size_t n, char *why, size_t wn) {
    size_t a = 0, b = n;
    while (a < b && is_ws(t[a])) a++;
    while (b > a && is_ws(t[b - 1])) b--;
    if (a == b) { snprintf(why, wn, "config is empty"); return 0; }
    if (t[a] != '{' || t[b - 1] != '}') {
        snprintf(why, wn, "config is not a JSON object (must start with '{' and end with '}')");
        return 0;
    }
    char *stack = malloc(b - a);
    if (!stack) abort();
    size_t depth = 0;
    int in_str = 0, ok = 1;
    for (size_t i = a; i < b && ok; i++) {
        char c = t[i];
        if (in_str) {
            if (c == '\\') i++;
            else if (c == '"') in_str = 0;
        } else if (c == '"') {
            in_str = 1;
        } else if (c == '{' || c == '[') {
            stack[depth++] = c;
        } else if (c == '}' || c == ']') {
            if (!depth || stack[depth - 1] != (c == '}' ? '{' : '[')) {
                snprintf(why, wn, "unbalanced '%c' at byte %zu", c, i);
                ok = 0;
            } else if (--depth == 0 && i != b - 1) {
                snprintf(why, wn, "unexpected text after the top-level object at byte %zu", i + 1);
                ok = 0;
            }
        }
    }
    if (ok && in_str) { snprintf(why, wn, "unterminated string"); ok = 0; }
    if (ok && depth) { snprintf(why, wn, "unclosed '%c'", stack[depth - 1]); ok = 0; }
    free(stack);
    return ok;
}

/* Consumes the config buffer; on failure sets Config(reason) and fills why. */
static int check_config(RustBuffer cfg, St *st, char *why, size_t wn) {
    size_t n;
    char *t = take_str(cfg, &n);
    int ok = config_ok(t, n, why, wn);
    free(t);
    if (!ok) err_core(st, E_CONFIG, why);
    return ok;
}

/* ---- free functions ---- */

RustBuffer uniffi_leaf_fn_func_get_public_ip(int8_t force_refresh, St *st) {
    err_core(st, E_NO_DATA, NULL);
    return NOBUF;
}

RustBuffer uniffi_leaf_fn_func_probe_public_ip(uint64_t platform, RustBuffer apple_default_interface, St *st) {
    const VtPlatform *vp = vt_platform;
    rb_drop(apple_default_interface);
    if (vp && vp->free) vp->free(platform);
    err_core(st, E_NO_DATA, NULL);
    return NOBUF;
}

RustBuffer uniffi_leaf_fn_func_parse_on_demand_rules(RustBuffer json, St *st)
{ rb_drop(json); unsup(0, 0, st, __func__, 1); return NOBUF; }

/* ---- SetupFacade ---- */

uint64_t uniffi_leaf_fn_constructor_setupfacade_new(St *st) { return obj_new(K_SETUP, 0, 0); }

void uniffi_leaf_fn_method_setupfacade_setup(uint64_t h, RustBuffer options, St *st) {
    if (!use(h, K_SETUP, NULL, st)) { rb_drop(options); return; }
    R r = { options.data, options.data ? options.len : 0, 0, 0 };
    Opts o = { 0 };
    o.base = r_str(&r);
    o.work = r_str(&r);
    o.temp = r_str(&r);
    o.port = (int32_t)r_u32(&r);
    o.secret = r_str(&r);
    o.log_max_lines = (int32_t)r_u32(&r);
    o.debug = r_u8(&r) != 0;
    rb_drop(options);
    if (r.bad || r.off != r.n) {
        opts_free(&o);
        err_panic(st, "leaf stand-in: malformed SetupOptions buffer");
        return;
    }
    lock();
    if (S.setup_done) {
        opts_free(&o);
        err_core(st, E_ALREADY_INITIALIZED, NULL);
    } else {
        S.opt = o;
        S.setup_done = 1;
        plog("setup: base=%s working=%s temp=%s", o.base, o.work, o.temp);
    }
    unlock();
}

void uniffi_leaf_fn_method_setupfacade_set_locale(uint64_t h, RustBuffer locale, St *st) {
    char *s = take_str(locale, NULL);
    if (use(h, K_SETUP, NULL, st)) {
        lock();
        free(S.locale);
        S.locale = s;
        s = NULL;
        unlock();
    }
    free(s);
}

void uniffi_leaf_fn_method_setupfacade_set_memory_limit(uint64_t h, int8_t enabled, St *st) {
    if (!use(h, K_SETUP, NULL, st)) return;
    lock();
    S.memory_limit = enabled != 0;
    unlock();
}

void uniffi_leaf_fn_method_setupfacade_check_config(uint64_t h, RustBuffer cfg, St *st) {
    char why[160];
    if (!use(h, K_SETUP, NULL, st)) { rb_drop(cfg); return; }
    check_config(cfg, st, why, sizeof why);
}

RustBuffer uniffi_leaf_fn_method_setupfacade_version(uint64_t h, St *st) {
    if (!use(h, K_SETUP, NULL, st)) return NOBUF;
    return rb_str("leaf stand-in (not the native proxy core)");
}

RustBuffer uniffi_leaf_fn_method_setupfacade_build_info(uint64_t h, St *st) {
    if (!use(h, K_SETUP, NULL, st)) return NOBUF;
    W w = { 0 };
    w_str(&w, "0.0.0-stand-in");
    w_u8(&w, 0); /* commitHash: None */
    w_u8(&w, 0); /* commitDate: None */
#if defined(__x86_64__)
    w_str(&w, "x86_64-unknown-linux-gnu");
#elif defined(__aarch64__)
    w_str(&w, "aarch64-unknown-linux-gnu");
#else
    w_str(&w, "unknown");
#endif
    w_str(&w, "stand-in");
    w_str(&w, "leaf stand-in (not the native proxy core)");
    return w_done(&w);
}

RustBuffer uniffi_leaf_fn_method_setupfacade_get_setup_paths(uint64_t h, St *st) {
    if (!use(h, K_SETUP, NULL, st)) return NOBUF;
    RustBuffer out = NOBUF;
    lock();
    if (!S.setup_done) {
        err_core(st, E_NOT_INITIALIZED, NULL);
    } else {
        W w = { 0 };
        w_str(&w, S.opt.base);
        w_str(&w, S.opt.work);
        w_str(&w, S.opt.temp);
        out = w_done(&w);
    }
    unlock();
    return out;
}

int32_t uniffi_leaf_fn_method_setupfacade_available_port(uint64_t h, int32_t start_port, St *st)
{ UNSUP(K_SETUP, 0); return 0; }

RustBuffer uniffi_leaf_fn_method_setupfacade_deprecated_note(uint64_t h, RustBuffer name, St *st)
{ rb_drop(name); UNSUP(K_SETUP, 0); return NOBUF; }

RustBuffer uniffi_leaf_fn_method_setupfacade_format_bytes(uint64_t h, int64_t bytes, St *st)
{ UNSUP(K_SETUP, 0); return NOBUF; }

RustBuffer uniffi_leaf_fn_method_setupfacade_format_config(uint64_t h, RustBuffer cfg, St *st)
{ rb_drop(cfg); UNSUP(K_SETUP, 1); return NOBUF; }

RustBuffer uniffi_leaf_fn_method_setupfacade_format_duration(uint64_t h, int64_t ms, St *st)
{ UNSUP(K_SETUP, 0); return NOBUF; }

RustBuffer uniffi_leaf_fn_method_setupfacade_format_memory_bytes(uint64_t h, int64_t bytes, St *st)
{ UNSUP(K_SETUP, 0); return NOBUF; }

RustBuffer uniffi_leaf_fn_method_setupfacade_preflight_config(uint64_t h, RustBuffer cfg, St *st)
{ rb_drop(cfg); UNSUP(K_SETUP, 1); return NOBUF; }

void uniffi_leaf_fn_method_setupfacade_set_group_expand(uint64_t h, RustBuffer tag, int8_t expand, St *st)
{ rb_drop(tag); UNSUP(K_SETUP, 0); }

/* ---- CommandServer ---- */

uint64_t uniffi_leaf_fn_constructor_commandserver_new(uint64_t handler, uint64_t platform, int32_t max_log_lines, St *st)
{ return obj_new(K_SERVER, handler, platform); }

static RustBuffer tun_options(void) {
    W w = { 0 };
    w_str(&w, "172.19.0.1/30"); /* inet4Address */
    w_u8(&w, 0);                /* captureIpv6 */
    w_str(&w, "");              /* inet6Address */
    w_str(&w, "172.19.0.2");    /* dnsServer */
    w_i32(&w, 9000);            /* mtu */
    w_u8(&w, 1);                /* autoRoute */
    w_u8(&w, 0);                /* strictRoute */
    w_u8(&w, 0);                /* httpProxyEnabled */
    w_str(&w, "");              /* httpProxyServer */
    w_i32(&w, 0);               /* httpProxyServerPort */
    w_str(&w, "");              /* httpProxyBypassDomain */
    w_str(&w, "");              /* httpProxyMatchDomain */
    return w_done(&w);
}

static void debug_message(uint64_t handler, const char *msg) {
    const VtServerHandler *vs = vt_server;
    if (!vs || !vs->write_debug_message) return;
    RustCallStatus cs = { 0 };
    uint64_t out = 0;
    vs->write_debug_message(handler, rb_str(msg), &out, &cs);
    free(cb_error(&cs, "write_debug_message"));
}

void uniffi_leaf_fn_method_commandserver_start_service(uint64_t h, RustBuffer cfg, RustBuffer overrides, St *st) {
    Obj o;
    char why[160], msg[128];
    rb_drop(overrides);
    if (!use(h, K_SERVER, &o, st)) { rb_drop(cfg); return; }
    lock();
    if (S.running) {
        rb_drop(cfg);
        err_core(st, E_ALREADY_RUNNING, NULL);
        plog("start_service: failed, already running");
        goto out;
    }
    if (!check_config(cfg, st, why, sizeof why)) {
        plog("start_service: failed, Config(%s)", why);
        goto out;
    }
    const VtPlatform *vp = vt_platform;
    if (!vp || !vp->open_tun || !vp->start_default_interface_monitor) {
        err_panic(st, "leaf stand-in: PlatformInterface vtable not registered");
        plog("start_service: failed, no PlatformInterface vtable");
        goto out;
    }
    RustCallStatus cs = { 0 };
    int32_t fd = -1;
    vp->open_tun(o.cb2, tun_options(), &fd, &cs);
    char *reason = cb_error(&cs, "open_tun");
    uint64_t listener = 0;
    if (!reason) {
        uint64_t unused = 0;
        listener = obj_new(K_LISTENER, 0, 0); /* its reference passes to the platform */
        cs = (RustCallStatus){ 0 };
        vp->start_default_interface_monitor(o.cb2, listener, &unused, &cs);
        reason = cb_error(&cs, "start_default_interface_monitor");
    }
    if (reason) {
        err_core(st, E_RUNTIME, reason);
        plog("start_service: failed, Runtime(%s)", reason);
        free(reason);
        goto out;
    }
    S.running = 1;
    S.paused = 0;
    S.server = h;
    S.handler = o.cb1;
    S.platform = o.cb2;
    S.tun_fd = fd;
    snprintf(msg, sizeof msg, "leaf stand-in: service started, tun fd %d", fd);
    debug_message(o.cb1, msg);
    plog("start_service: started, tun fd %d, interface listener %llu", fd, (unsigned long long)listener);
out:
    unlock();
}

void uniffi_leaf_fn_method_commandserver_close_service(uint64_t h, St *st) {
    if (!use(h, K_SERVER, NULL, st)) return;
    lock();
    if (!S.running) {
        err_core(st, E_NOT_RUNNING, NULL);
        plog("close_service: failed, not running");
    } else {
        const VtPlatform *vp = vt_platform;
        char *reason = NULL;
        if (vp && vp->close_default_interface_monitor) {
            RustCallStatus cs = { 0 };
            uint64_t unused = 0;
            vp->close_default_interface_monitor(S.platform, &unused, &cs);
            reason = cb_error(&cs, "close_default_interface_monitor");
        }
        S.running = S.paused = 0;
        pthread_mutex_lock(&omu);
        plog("close_service: stopped (tun fd %d, default interface %s#%d)%s%s", S.tun_fd,
             IF.seen ? IF.name : "-", IF.seen ? IF.index : 0, reason ? "; " : "", reason ? reason : "");
        pthread_mutex_unlock(&omu);
        free(reason);
    }
    unlock();
}

void uniffi_leaf_fn_method_commandserver_hot_reload_with_config(uint64_t h, RustBuffer cfg, St *st) {
    char why[160];
    if (!use(h, K_SERVER, NULL, st)) { rb_drop(cfg); return; }
    lock();
    if (!S.running) {
        rb_drop(cfg);
        err_core(st, E_NOT_RUNNING, NULL);
        plog("hot_reload_with_config: failed, not running");
    } else if (!check_config(cfg, st, why, sizeof why)) {
        plog("hot_reload_with_config: failed, Config(%s)", why);
    } else {
        plog("hot_reload_with_config: config accepted");
    }
    unlock();
}

static void pause_wake(uint64_t h, St *st, int pause) {
    const char *op = pause ? "pause" : "wake";
    if (!use(h, K_SERVER, NULL, st)) return;
    lock();
    if (!S.running) {
        err_core(st, E_NOT_RUNNING, NULL);
        plog("%s: failed, not running", op);
    } else {
        S.paused = pause;
        plog("%s: ok", op);
    }
    unlock();
}

void uniffi_leaf_fn_method_commandserver_pause(uint64_t h, St *st) { pause_wake(h, st, 1); }
void uniffi_leaf_fn_method_commandserver_wake(uint64_t h, St *st) { pause_wake(h, st, 0); }

int8_t uniffi_leaf_fn_method_commandserver_is_running(uint64_t h, St *st) {
    if (!use(h, K_SERVER, NULL, st)) return 0;
    lock();
    int8_t r = S.running != 0;
    unlock();
    return r;
}

void uniffi_leaf_fn_method_commandserver_accept_xpc_fd(uint64_t h, int32_t fd, RustBuffer ownership, St *st)
{ rb_drop(ownership); UNSUP(K_SERVER, 1); }

RustBuffer uniffi_leaf_fn_method_commandserver_hot_reload_outbounds(uint64_t h, St *st)
{ UNSUP(K_SERVER, 1); return NOBUF; }

void uniffi_leaf_fn_method_commandserver_hot_reload_route_and_dns(uint64_t h, St *st) { UNSUP(K_SERVER, 1); }
int8_t uniffi_leaf_fn_method_commandserver_need_find_process(uint64_t h, St *st) { UNSUP(K_SERVER, 1); return 0; }
int8_t uniffi_leaf_fn_method_commandserver_need_wifi_state(uint64_t h, St *st) { UNSUP(K_SERVER, 1); return 0; }
void uniffi_leaf_fn_method_commandserver_protect_fd(uint64_t h, int32_t fd, St *st) { UNSUP(K_SERVER, 1); }
RustBuffer uniffi_leaf_fn_method_commandserver_query_wireguard_route(uint64_t h, RustBuffer tag, RustBuffer ip, St *st)
{ rb_drop(tag); rb_drop(ip); UNSUP(K_SERVER, 1); return NOBUF; }

RustBuffer uniffi_leaf_fn_method_commandserver_read_wifi_state(uint64_t h, St *st) { UNSUP(K_SERVER, 1); return NOBUF; }
void uniffi_leaf_fn_method_commandserver_reload_service(uint64_t h, St *st) { UNSUP(K_SERVER, 1); }
void uniffi_leaf_fn_method_commandserver_reset_network(uint64_t h, St *st) { UNSUP(K_SERVER, 1); }
int16_t uniffi_leaf_fn_method_commandserver_runtime_id(uint64_t h, St *st) { UNSUP(K_SERVER, 0); return 0; }
void uniffi_leaf_fn_method_commandserver_send_notification(uint64_t h, RustBuffer message, St *st)
{ rb_drop(message); UNSUP(K_SERVER, 0); }

RustBuffer uniffi_leaf_fn_method_commandserver_service_status(uint64_t h, St *st) { UNSUP(K_SERVER, 0); return NOBUF; }
void uniffi_leaf_fn_method_commandserver_set_mobile_idle_policy(uint64_t h, RustBuffer policy, St *st)
{ rb_drop(policy); UNSUP(K_SERVER, 0); }

void uniffi_leaf_fn_method_commandserver_update_wifi_state(uint64_t h, RustBuffer state, St *st)
{ rb_drop(state); UNSUP(K_SERVER, 1); }

/* ---- InterfaceUpdateListener (handed to start_default_interface_monitor) ---- */

void uniffi_leaf_fn_method_interfaceupdatelistener_update_default_interface(uint64_t h, RustBuffer name, int32_t index, int8_t expensive, int8_t constrained, St *st) {
    char *s = take_str(name, NULL);
    if (use(h, K_LISTENER, NULL, st)) {
        pthread_mutex_lock(&omu);
        free(IF.name);
        IF.name = s;
        s = NULL;
        IF.index = index;
        IF.expensive = expensive != 0;
        IF.constrained = constrained != 0;
        IF.seen = 1;
        pthread_mutex_unlock(&omu);
    }
    free(s);
}

/* ---- CommandClient ---- */

uint64_t uniffi_leaf_fn_constructor_commandclient_new(uint64_t handler, St *st)
{ return obj_new(K_CLIENT, handler, 0); }

void uniffi_leaf_fn_method_commandclient_clear_logs(uint64_t h, St *st) { UNSUP(K_CLIENT, 0); }
void uniffi_leaf_fn_method_commandclient_connect(uint64_t h, int64_t interval_ms, St *st) { UNSUP(K_CLIENT, 1); }
void uniffi_leaf_fn_method_commandclient_connect_with_command_fd(uint64_t h, int32_t fd, int64_t interval_ms, St *st)
{ UNSUP(K_CLIENT, 1); }

void uniffi_leaf_fn_method_commandclient_connect_with_fd(uint64_t h, int32_t fd, RustBuffer ownership, St *st)
{ rb_drop(ownership); UNSUP(K_CLIENT, 1); }

void uniffi_leaf_fn_method_commandclient_disconnect(uint64_t h, RustBuffer message, St *st)
{ rb_drop(message); UNSUP(K_CLIENT, 1); }

void uniffi_leaf_fn_method_commandclient_service_close(uint64_t h, St *st) { UNSUP(K_CLIENT, 1); }
void uniffi_leaf_fn_method_commandclient_service_reload(uint64_t h, St *st) { UNSUP(K_CLIENT, 1); }
void uniffi_leaf_fn_method_commandclient_update_status(uint64_t h, St *st) { UNSUP(K_CLIENT, 1); }

/* ---- ConnectionsModel ---- */

uint64_t uniffi_leaf_fn_constructor_connectionsmodel_new(St *st) { return obj_new(K_MODEL, 0, 0); }
void uniffi_leaf_fn_method_connectionsmodel_apply_events(uint64_t h, RustBuffer events, St *st)
{ rb_drop(events); UNSUP(K_MODEL, 1); }

int64_t uniffi_leaf_fn_method_connectionsmodel_count(uint64_t h, St *st) { UNSUP(K_MODEL, 1); return 0; }
RustBuffer uniffi_leaf_fn_method_connectionsmodel_json(uint64_t h, St *st) { UNSUP(K_MODEL, 1); return NOBUF; }
RustBuffer uniffi_leaf_fn_method_connectionsmodel_list(uint64_t h, St *st) { UNSUP(K_MODEL, 1); return NOBUF; }
void uniffi_leaf_fn_method_connectionsmodel_sort_by_traffic(uint64_t h, St *st) { UNSUP(K_MODEL, 1); }
void uniffi_leaf_fn_method_connectionsmodel_sort_by_traffic_total(uint64_t h, St *st) { UNSUP(K_MODEL, 1); }
RustBuffer uniffi_leaf_fn_method_connectionsmodel_totals(uint64_t h, St *st) { UNSUP(K_MODEL, 1); return NOBUF; }
