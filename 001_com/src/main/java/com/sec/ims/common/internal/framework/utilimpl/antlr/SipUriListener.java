package com.sec.ims.common.internal.framework.utilimpl.antlr;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link SipUriParser}.
 */
public interface SipUriListener extends ParseTreeListener {
	/**
	 * Enter a parse tree produced by {@link SipUriParser#other_transport}.
	 * @param ctx the parse tree
	 */
	void enterOther_transport(SipUriParser.Other_transportContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#other_transport}.
	 * @param ctx the parse tree
	 */
	void exitOther_transport(SipUriParser.Other_transportContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#headers}.
	 * @param ctx the parse tree
	 */
	void enterHeaders(SipUriParser.HeadersContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#headers}.
	 * @param ctx the parse tree
	 */
	void exitHeaders(SipUriParser.HeadersContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#pct_encoded}.
	 * @param ctx the parse tree
	 */
	void enterPct_encoded(SipUriParser.Pct_encodedContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#pct_encoded}.
	 * @param ctx the parse tree
	 */
	void exitPct_encoded(SipUriParser.Pct_encodedContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#other_user}.
	 * @param ctx the parse tree
	 */
	void enterOther_user(SipUriParser.Other_userContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#other_user}.
	 * @param ctx the parse tree
	 */
	void exitOther_user(SipUriParser.Other_userContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#dec3}.
	 * @param ctx the parse tree
	 */
	void enterDec3(SipUriParser.Dec3Context ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#dec3}.
	 * @param ctx the parse tree
	 */
	void exitDec3(SipUriParser.Dec3Context ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#lr_param}.
	 * @param ctx the parse tree
	 */
	void enterLr_param(SipUriParser.Lr_paramContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#lr_param}.
	 * @param ctx the parse tree
	 */
	void exitLr_param(SipUriParser.Lr_paramContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#escaped}.
	 * @param ctx the parse tree
	 */
	void enterEscaped(SipUriParser.EscapedContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#escaped}.
	 * @param ctx the parse tree
	 */
	void exitEscaped(SipUriParser.EscapedContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#unreserved}.
	 * @param ctx the parse tree
	 */
	void enterUnreserved(SipUriParser.UnreservedContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#unreserved}.
	 * @param ctx the parse tree
	 */
	void exitUnreserved(SipUriParser.UnreservedContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#userinfo}.
	 * @param ctx the parse tree
	 */
	void enterUserinfo(SipUriParser.UserinfoContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#userinfo}.
	 * @param ctx the parse tree
	 */
	void exitUserinfo(SipUriParser.UserinfoContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#password}.
	 * @param ctx the parse tree
	 */
	void enterPassword(SipUriParser.PasswordContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#password}.
	 * @param ctx the parse tree
	 */
	void exitPassword(SipUriParser.PasswordContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#global_number}.
	 * @param ctx the parse tree
	 */
	void enterGlobal_number(SipUriParser.Global_numberContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#global_number}.
	 * @param ctx the parse tree
	 */
	void exitGlobal_number(SipUriParser.Global_numberContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#telephone_subscriber}.
	 * @param ctx the parse tree
	 */
	void enterTelephone_subscriber(SipUriParser.Telephone_subscriberContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#telephone_subscriber}.
	 * @param ctx the parse tree
	 */
	void exitTelephone_subscriber(SipUriParser.Telephone_subscriberContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#uri_parameter}.
	 * @param ctx the parse tree
	 */
	void enterUri_parameter(SipUriParser.Uri_parameterContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#uri_parameter}.
	 * @param ctx the parse tree
	 */
	void exitUri_parameter(SipUriParser.Uri_parameterContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#paramchar}.
	 * @param ctx the parse tree
	 */
	void enterParamchar(SipUriParser.ParamcharContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#paramchar}.
	 * @param ctx the parse tree
	 */
	void exitParamchar(SipUriParser.ParamcharContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#pvalue}.
	 * @param ctx the parse tree
	 */
	void enterPvalue(SipUriParser.PvalueContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#pvalue}.
	 * @param ctx the parse tree
	 */
	void exitPvalue(SipUriParser.PvalueContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#hnv_unreserved}.
	 * @param ctx the parse tree
	 */
	void enterHnv_unreserved(SipUriParser.Hnv_unreservedContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#hnv_unreserved}.
	 * @param ctx the parse tree
	 */
	void exitHnv_unreserved(SipUriParser.Hnv_unreservedContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#phonedigit_hex}.
	 * @param ctx the parse tree
	 */
	void enterPhonedigit_hex(SipUriParser.Phonedigit_hexContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#phonedigit_hex}.
	 * @param ctx the parse tree
	 */
	void exitPhonedigit_hex(SipUriParser.Phonedigit_hexContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#ipv4address}.
	 * @param ctx the parse tree
	 */
	void enterIpv4address(SipUriParser.Ipv4addressContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#ipv4address}.
	 * @param ctx the parse tree
	 */
	void exitIpv4address(SipUriParser.Ipv4addressContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#local_number}.
	 * @param ctx the parse tree
	 */
	void enterLocal_number(SipUriParser.Local_numberContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#local_number}.
	 * @param ctx the parse tree
	 */
	void exitLocal_number(SipUriParser.Local_numberContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#host}.
	 * @param ctx the parse tree
	 */
	void enterHost(SipUriParser.HostContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#host}.
	 * @param ctx the parse tree
	 */
	void exitHost(SipUriParser.HostContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#hostname}.
	 * @param ctx the parse tree
	 */
	void enterHostname(SipUriParser.HostnameContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#hostname}.
	 * @param ctx the parse tree
	 */
	void exitHostname(SipUriParser.HostnameContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#mark}.
	 * @param ctx the parse tree
	 */
	void enterMark(SipUriParser.MarkContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#mark}.
	 * @param ctx the parse tree
	 */
	void exitMark(SipUriParser.MarkContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#header}.
	 * @param ctx the parse tree
	 */
	void enterHeader(SipUriParser.HeaderContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#header}.
	 * @param ctx the parse tree
	 */
	void exitHeader(SipUriParser.HeaderContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#hexdig}.
	 * @param ctx the parse tree
	 */
	void enterHexdig(SipUriParser.HexdigContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#hexdig}.
	 * @param ctx the parse tree
	 */
	void exitHexdig(SipUriParser.HexdigContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#hostport}.
	 * @param ctx the parse tree
	 */
	void enterHostport(SipUriParser.HostportContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#hostport}.
	 * @param ctx the parse tree
	 */
	void exitHostport(SipUriParser.HostportContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#digit}.
	 * @param ctx the parse tree
	 */
	void enterDigit(SipUriParser.DigitContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#digit}.
	 * @param ctx the parse tree
	 */
	void exitDigit(SipUriParser.DigitContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#start}.
	 * @param ctx the parse tree
	 */
	void enterStart(SipUriParser.StartContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#start}.
	 * @param ctx the parse tree
	 */
	void exitStart(SipUriParser.StartContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#isdn_subaddress}.
	 * @param ctx the parse tree
	 */
	void enterIsdn_subaddress(SipUriParser.Isdn_subaddressContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#isdn_subaddress}.
	 * @param ctx the parse tree
	 */
	void exitIsdn_subaddress(SipUriParser.Isdn_subaddressContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#global_number_digits}.
	 * @param ctx the parse tree
	 */
	void enterGlobal_number_digits(SipUriParser.Global_number_digitsContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#global_number_digits}.
	 * @param ctx the parse tree
	 */
	void exitGlobal_number_digits(SipUriParser.Global_number_digitsContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#param_unreserved}.
	 * @param ctx the parse tree
	 */
	void enterParam_unreserved(SipUriParser.Param_unreservedContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#param_unreserved}.
	 * @param ctx the parse tree
	 */
	void exitParam_unreserved(SipUriParser.Param_unreservedContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#user_unreserved}.
	 * @param ctx the parse tree
	 */
	void enterUser_unreserved(SipUriParser.User_unreservedContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#user_unreserved}.
	 * @param ctx the parse tree
	 */
	void exitUser_unreserved(SipUriParser.User_unreservedContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#ipv6address}.
	 * @param ctx the parse tree
	 */
	void enterIpv6address(SipUriParser.Ipv6addressContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#ipv6address}.
	 * @param ctx the parse tree
	 */
	void exitIpv6address(SipUriParser.Ipv6addressContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#domainlabel}.
	 * @param ctx the parse tree
	 */
	void enterDomainlabel(SipUriParser.DomainlabelContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#domainlabel}.
	 * @param ctx the parse tree
	 */
	void exitDomainlabel(SipUriParser.DomainlabelContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#port}.
	 * @param ctx the parse tree
	 */
	void enterPort(SipUriParser.PortContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#port}.
	 * @param ctx the parse tree
	 */
	void exitPort(SipUriParser.PortContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#descriptor}.
	 * @param ctx the parse tree
	 */
	void enterDescriptor(SipUriParser.DescriptorContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#descriptor}.
	 * @param ctx the parse tree
	 */
	void exitDescriptor(SipUriParser.DescriptorContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#ipv6reference}.
	 * @param ctx the parse tree
	 */
	void enterIpv6reference(SipUriParser.Ipv6referenceContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#ipv6reference}.
	 * @param ctx the parse tree
	 */
	void exitIpv6reference(SipUriParser.Ipv6referenceContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#local_number_digits}.
	 * @param ctx the parse tree
	 */
	void enterLocal_number_digits(SipUriParser.Local_number_digitsContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#local_number_digits}.
	 * @param ctx the parse tree
	 */
	void exitLocal_number_digits(SipUriParser.Local_number_digitsContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#hvalue}.
	 * @param ctx the parse tree
	 */
	void enterHvalue(SipUriParser.HvalueContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#hvalue}.
	 * @param ctx the parse tree
	 */
	void exitHvalue(SipUriParser.HvalueContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#hname}.
	 * @param ctx the parse tree
	 */
	void enterHname(SipUriParser.HnameContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#hname}.
	 * @param ctx the parse tree
	 */
	void exitHname(SipUriParser.HnameContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#par}.
	 * @param ctx the parse tree
	 */
	void enterPar(SipUriParser.ParContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#par}.
	 * @param ctx the parse tree
	 */
	void exitPar(SipUriParser.ParContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#tel_uri}.
	 * @param ctx the parse tree
	 */
	void enterTel_uri(SipUriParser.Tel_uriContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#tel_uri}.
	 * @param ctx the parse tree
	 */
	void exitTel_uri(SipUriParser.Tel_uriContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#parameter}.
	 * @param ctx the parse tree
	 */
	void enterParameter(SipUriParser.ParameterContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#parameter}.
	 * @param ctx the parse tree
	 */
	void exitParameter(SipUriParser.ParameterContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#domainname}.
	 * @param ctx the parse tree
	 */
	void enterDomainname(SipUriParser.DomainnameContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#domainname}.
	 * @param ctx the parse tree
	 */
	void exitDomainname(SipUriParser.DomainnameContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#visual_separator}.
	 * @param ctx the parse tree
	 */
	void enterVisual_separator(SipUriParser.Visual_separatorContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#visual_separator}.
	 * @param ctx the parse tree
	 */
	void exitVisual_separator(SipUriParser.Visual_separatorContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#token}.
	 * @param ctx the parse tree
	 */
	void enterToken(SipUriParser.TokenContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#token}.
	 * @param ctx the parse tree
	 */
	void exitToken(SipUriParser.TokenContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#alpha}.
	 * @param ctx the parse tree
	 */
	void enterAlpha(SipUriParser.AlphaContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#alpha}.
	 * @param ctx the parse tree
	 */
	void exitAlpha(SipUriParser.AlphaContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#maddr_param}.
	 * @param ctx the parse tree
	 */
	void enterMaddr_param(SipUriParser.Maddr_paramContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#maddr_param}.
	 * @param ctx the parse tree
	 */
	void exitMaddr_param(SipUriParser.Maddr_paramContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#transport_param}.
	 * @param ctx the parse tree
	 */
	void enterTransport_param(SipUriParser.Transport_paramContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#transport_param}.
	 * @param ctx the parse tree
	 */
	void exitTransport_param(SipUriParser.Transport_paramContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#method_param}.
	 * @param ctx the parse tree
	 */
	void enterMethod_param(SipUriParser.Method_paramContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#method_param}.
	 * @param ctx the parse tree
	 */
	void exitMethod_param(SipUriParser.Method_paramContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#uri_parameters}.
	 * @param ctx the parse tree
	 */
	void enterUri_parameters(SipUriParser.Uri_parametersContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#uri_parameters}.
	 * @param ctx the parse tree
	 */
	void exitUri_parameters(SipUriParser.Uri_parametersContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#hexpart}.
	 * @param ctx the parse tree
	 */
	void enterHexpart(SipUriParser.HexpartContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#hexpart}.
	 * @param ctx the parse tree
	 */
	void exitHexpart(SipUriParser.HexpartContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#hex4}.
	 * @param ctx the parse tree
	 */
	void enterHex4(SipUriParser.Hex4Context ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#hex4}.
	 * @param ctx the parse tree
	 */
	void exitHex4(SipUriParser.Hex4Context ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#ttl_param}.
	 * @param ctx the parse tree
	 */
	void enterTtl_param(SipUriParser.Ttl_paramContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#ttl_param}.
	 * @param ctx the parse tree
	 */
	void exitTtl_param(SipUriParser.Ttl_paramContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#user_param}.
	 * @param ctx the parse tree
	 */
	void enterUser_param(SipUriParser.User_paramContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#user_param}.
	 * @param ctx the parse tree
	 */
	void exitUser_param(SipUriParser.User_paramContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#alphanum}.
	 * @param ctx the parse tree
	 */
	void enterAlphanum(SipUriParser.AlphanumContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#alphanum}.
	 * @param ctx the parse tree
	 */
	void exitAlphanum(SipUriParser.AlphanumContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#ttl}.
	 * @param ctx the parse tree
	 */
	void enterTtl(SipUriParser.TtlContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#ttl}.
	 * @param ctx the parse tree
	 */
	void exitTtl(SipUriParser.TtlContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#reserved}.
	 * @param ctx the parse tree
	 */
	void enterReserved(SipUriParser.ReservedContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#reserved}.
	 * @param ctx the parse tree
	 */
	void exitReserved(SipUriParser.ReservedContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#extension}.
	 * @param ctx the parse tree
	 */
	void enterExtension(SipUriParser.ExtensionContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#extension}.
	 * @param ctx the parse tree
	 */
	void exitExtension(SipUriParser.ExtensionContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#toplabel}.
	 * @param ctx the parse tree
	 */
	void enterToplabel(SipUriParser.ToplabelContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#toplabel}.
	 * @param ctx the parse tree
	 */
	void exitToplabel(SipUriParser.ToplabelContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#pname}.
	 * @param ctx the parse tree
	 */
	void enterPname(SipUriParser.PnameContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#pname}.
	 * @param ctx the parse tree
	 */
	void exitPname(SipUriParser.PnameContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#other_param}.
	 * @param ctx the parse tree
	 */
	void enterOther_param(SipUriParser.Other_paramContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#other_param}.
	 * @param ctx the parse tree
	 */
	void exitOther_param(SipUriParser.Other_paramContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#context}.
	 * @param ctx the parse tree
	 */
	void enterContext(SipUriParser.ContextContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#context}.
	 * @param ctx the parse tree
	 */
	void exitContext(SipUriParser.ContextContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#method}.
	 * @param ctx the parse tree
	 */
	void enterMethod(SipUriParser.MethodContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#method}.
	 * @param ctx the parse tree
	 */
	void exitMethod(SipUriParser.MethodContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#uric}.
	 * @param ctx the parse tree
	 */
	void enterUric(SipUriParser.UricContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#uric}.
	 * @param ctx the parse tree
	 */
	void exitUric(SipUriParser.UricContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#phonedigit}.
	 * @param ctx the parse tree
	 */
	void enterPhonedigit(SipUriParser.PhonedigitContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#phonedigit}.
	 * @param ctx the parse tree
	 */
	void exitPhonedigit(SipUriParser.PhonedigitContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#user}.
	 * @param ctx the parse tree
	 */
	void enterUser(SipUriParser.UserContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#user}.
	 * @param ctx the parse tree
	 */
	void exitUser(SipUriParser.UserContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#hexseq}.
	 * @param ctx the parse tree
	 */
	void enterHexseq(SipUriParser.HexseqContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#hexseq}.
	 * @param ctx the parse tree
	 */
	void exitHexseq(SipUriParser.HexseqContext ctx);

	/**
	 * Enter a parse tree produced by {@link SipUriParser#sip_uri}.
	 * @param ctx the parse tree
	 */
	void enterSip_uri(SipUriParser.Sip_uriContext ctx);
	/**
	 * Exit a parse tree produced by {@link SipUriParser#sip_uri}.
	 * @param ctx the parse tree
	 */
	void exitSip_uri(SipUriParser.Sip_uriContext ctx);
}
