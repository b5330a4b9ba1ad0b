/*
 * Binds a fixed set of no-argument native functions from the leaf library and runs the load-time
 * integrity checks against them. The first reference to the object triggers its init block. That
 * block registers every external function below through JNA direct mapping, then hands the object
 * to two check helpers. Each checksum function is named after one constructor, top-level function
 * or method and returns a 16-bit value. The last function returns the contract version as an Int.
 * No state is kept beyond the registered bindings.
 */
package uniffi.leaf

import com.sun.jna.Native

// A JNA Library to expose the extern-C FFI definitions.
// This is an implementation detail which will be called internally by the public API.
// It holds the contract version and checksum functions, which are checked on load.
internal object IntegrityCheckingUniffiLib {
    /**
     * Kotlin runs this block once, on the object's first use. An exception thrown by any of the
     * three calls surfaces as ExceptionInInitializerError, and the object stays unusable for the
     * rest of the process.
     */
    init {
        // This call must come first, because calling any external fun below before registration
        // throws UnsatisfiedLinkError. Direct mapping looks up each symbol by the exact Kotlin
        // function name, so renaming a declaration here breaks its binding.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName(componentName = "leaf"))
        // Passing this object lets the helper reach ffi_leaf_uniffi_contract_version. Because this
        // call comes before the checksum pass, the contract version is examined before any
        // checksum.
        uniffiCheckContractApiVersion(lib = this)
        // Receives the same bound object, which gives the helper access to every checksum function
        // below; it only works after the registration above.
        uniffiCheckApiChecksums(lib = this)
    }
    /**
     * Constructor checksums for four types. Each checksum function takes no arguments and returns
     * a Short, which JNA maps to a native 16-bit integer.
     */
    external fun uniffi_leaf_checksum_constructor_commandclient_new(
    ): Short
    external fun uniffi_leaf_checksum_constructor_commandserver_new(
    ): Short
    external fun uniffi_leaf_checksum_constructor_connectionsmodel_new(
    ): Short
    external fun uniffi_leaf_checksum_constructor_setupfacade_new(
    ): Short
    /**
     * Checksums for the three top-level functions. Like every group here, they are listed in
     * alphabetical order.
     */
    external fun uniffi_leaf_checksum_func_get_public_ip(
    ): Short
    external fun uniffi_leaf_checksum_func_parse_on_demand_rules(
    ): Short
    external fun uniffi_leaf_checksum_func_probe_public_ip(
    ): Short
    /**
     * Method checksums, named by type and then by method, with the types in alphabetical order;
     * this block runs through to the setupfacade entries.
     */
    external fun uniffi_leaf_checksum_method_commandclient_clear_logs(
    ): Short
    external fun uniffi_leaf_checksum_method_commandclient_connect(
    ): Short
    external fun uniffi_leaf_checksum_method_commandclient_connect_with_command_fd(
    ): Short
    external fun uniffi_leaf_checksum_method_commandclient_connect_with_fd(
    ): Short
    external fun uniffi_leaf_checksum_method_commandclient_disconnect(
    ): Short
    external fun uniffi_leaf_checksum_method_commandclient_service_close(
    ): Short
    external fun uniffi_leaf_checksum_method_commandclient_service_reload(
    ): Short
    external fun uniffi_leaf_checksum_method_commandclient_update_status(
    ): Short
    external fun uniffi_leaf_checksum_method_commandclienthandler_on_connected(
    ): Short
    external fun uniffi_leaf_checksum_method_commandclienthandler_on_disconnected(
    ): Short
    external fun uniffi_leaf_checksum_method_commandclienthandler_on_write_connection_events(
    ): Short
    external fun uniffi_leaf_checksum_method_commandclienthandler_on_write_groups(
    ): Short
    external fun uniffi_leaf_checksum_method_commandclienthandler_on_write_logs(
    ): Short
    external fun uniffi_leaf_checksum_method_commandclienthandler_on_write_status(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserver_accept_xpc_fd(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserver_close_service(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserver_hot_reload_outbounds(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserver_hot_reload_route_and_dns(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserver_hot_reload_with_config(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserver_is_running(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserver_need_find_process(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserver_need_wifi_state(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserver_pause(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserver_protect_fd(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserver_query_wireguard_route(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserver_read_wifi_state(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserver_reload_service(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserver_reset_network(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserver_runtime_id(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserver_send_notification(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserver_service_status(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserver_set_mobile_idle_policy(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserver_start_service(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserver_update_wifi_state(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserver_wake(
    ): Short
    /**
     * The commandserverhandler entries sort after all commandserver entries because the shared
     * prefix ends and the longer type name compares greater.
     */
    external fun uniffi_leaf_checksum_method_commandserverhandler_service_reload(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserverhandler_service_stop(
    ): Short
    external fun uniffi_leaf_checksum_method_commandserverhandler_write_debug_message(
    ): Short
    external fun uniffi_leaf_checksum_method_connectionsmodel_apply_events(
    ): Short
    external fun uniffi_leaf_checksum_method_connectionsmodel_count(
    ): Short
    external fun uniffi_leaf_checksum_method_connectionsmodel_json(
    ): Short
    external fun uniffi_leaf_checksum_method_connectionsmodel_list(
    ): Short
    external fun uniffi_leaf_checksum_method_connectionsmodel_sort_by_traffic(
    ): Short
    external fun uniffi_leaf_checksum_method_connectionsmodel_sort_by_traffic_total(
    ): Short
    external fun uniffi_leaf_checksum_method_connectionsmodel_totals(
    ): Short
    /**
     * The only interfaceupdatelistener entry; it pairs with the updateDefaultInterface call that
     * InterfaceUpdateListener makes through
     * uniffi_leaf_fn_method_interfaceupdatelistener_update_default_interface.
     */
    external fun uniffi_leaf_checksum_method_interfaceupdatelistener_update_default_interface(
    ): Short
    external fun uniffi_leaf_checksum_method_platforminterface_auto_detect_interface_control(
    ): Short
    external fun uniffi_leaf_checksum_method_platforminterface_clear_dns_cache(
    ): Short
    external fun uniffi_leaf_checksum_method_platforminterface_close_default_interface_monitor(
    ): Short
    external fun uniffi_leaf_checksum_method_platforminterface_get_interfaces(
    ): Short
    external fun uniffi_leaf_checksum_method_platforminterface_include_all_networks(
    ): Short
    external fun uniffi_leaf_checksum_method_platforminterface_local_dns_exchange(
    ): Short
    external fun uniffi_leaf_checksum_method_platforminterface_local_dns_lookup(
    ): Short
    external fun uniffi_leaf_checksum_method_platforminterface_local_dns_raw_supported(
    ): Short
    external fun uniffi_leaf_checksum_method_platforminterface_open_tun(
    ): Short
    external fun uniffi_leaf_checksum_method_platforminterface_read_wifi_state(
    ): Short
    external fun uniffi_leaf_checksum_method_platforminterface_start_default_interface_monitor(
    ): Short
    external fun uniffi_leaf_checksum_method_platforminterface_system_certificates(
    ): Short
    external fun uniffi_leaf_checksum_method_platforminterface_under_network_extension(
    ): Short
    external fun uniffi_leaf_checksum_method_platforminterface_use_platform_auto_detect(
    ): Short
    external fun uniffi_leaf_checksum_method_platforminterface_use_proc_fs(
    ): Short
    external fun uniffi_leaf_checksum_method_setupfacade_available_port(
    ): Short
    external fun uniffi_leaf_checksum_method_setupfacade_build_info(
    ): Short
    external fun uniffi_leaf_checksum_method_setupfacade_check_config(
    ): Short
    external fun uniffi_leaf_checksum_method_setupfacade_deprecated_note(
    ): Short
    external fun uniffi_leaf_checksum_method_setupfacade_format_bytes(
    ): Short
    external fun uniffi_leaf_checksum_method_setupfacade_format_config(
    ): Short
    external fun uniffi_leaf_checksum_method_setupfacade_format_duration(
    ): Short
    external fun uniffi_leaf_checksum_method_setupfacade_format_memory_bytes(
    ): Short
    external fun uniffi_leaf_checksum_method_setupfacade_get_setup_paths(
    ): Short
    external fun uniffi_leaf_checksum_method_setupfacade_preflight_config(
    ): Short
    external fun uniffi_leaf_checksum_method_setupfacade_set_group_expand(
    ): Short
    external fun uniffi_leaf_checksum_method_setupfacade_set_locale(
    ): Short
    external fun uniffi_leaf_checksum_method_setupfacade_set_memory_limit(
    ): Short
    external fun uniffi_leaf_checksum_method_setupfacade_setup(
    ): Short
    external fun uniffi_leaf_checksum_method_setupfacade_version(
    ): Short
    /**
     * The only function here that returns Int instead of Short, and it sits outside the
     * alphabetical checksum groups.
     */
    external fun ffi_leaf_uniffi_contract_version(
    ): Int
    
}
