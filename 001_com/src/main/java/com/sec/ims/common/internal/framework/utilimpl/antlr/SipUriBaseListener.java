/*
 * Gives every callback of SipUriListener an empty body, so a subclass overrides only the rule
 * hooks it cares about and inherits silent no-ops for the rest. An ANTLR ParseTreeWalker drives
 * these methods depth-first over a tree built by SipUriParser. For each rule node it calls
 * enterEveryRule, then the rule's own enter method, then walks the children, then the rule's own
 * exit method, then exitEveryRule. Token leaves go to visitTerminal, and nodes made during error
 * recovery go to visitErrorNode. The class has no fields, so an instance keeps no state between
 * walks; any state belongs to the subclass.
 */
package com.sec.ims.common.internal.framework.utilimpl.antlr;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * This class provides an empty implementation of {@link SipUriListener},
 * which can be extended to create a listener which only needs to handle a subset
 * of the available methods.
 */
public class SipUriBaseListener implements SipUriListener {
	/**
	 * Each enter/exit pair fires once per matching node. A rule that matches several times in one
	 * input, or nests inside itself, yields several pairs, so a subclass collecting values should
	 * expect repeats rather than a single call.
	 */
	@Override public void enterOther_transport(SipUriParser.Other_transportContext ctx) { }
	@Override public void exitOther_transport(SipUriParser.Other_transportContext ctx) { }
	/**
	 * On enter, the node's children have not been walked yet; on exit, all of them have. A
	 * subclass that builds a value from nested rules therefore usually does that work in the exit
	 * hook.
	 */
	@Override public void enterHeaders(SipUriParser.HeadersContext ctx) { }
	@Override public void exitHeaders(SipUriParser.HeadersContext ctx) { }
	@Override public void enterPct_encoded(SipUriParser.Pct_encodedContext ctx) { }
	@Override public void exitPct_encoded(SipUriParser.Pct_encodedContext ctx) { }
	@Override public void enterOther_user(SipUriParser.Other_userContext ctx) { }
	@Override public void exitOther_user(SipUriParser.Other_userContext ctx) { }
	@Override public void enterDec3(SipUriParser.Dec3Context ctx) { }
	@Override public void exitDec3(SipUriParser.Dec3Context ctx) { }
	@Override public void enterLr_param(SipUriParser.Lr_paramContext ctx) { }
	@Override public void exitLr_param(SipUriParser.Lr_paramContext ctx) { }
	@Override public void enterEscaped(SipUriParser.EscapedContext ctx) { }
	@Override public void exitEscaped(SipUriParser.EscapedContext ctx) { }
	@Override public void enterUnreserved(SipUriParser.UnreservedContext ctx) { }
	@Override public void exitUnreserved(SipUriParser.UnreservedContext ctx) { }
	/**
	 * An exit override can read the whole matched text through ctx.getText(), which joins the
	 * node's leaf tokens whether or not any child hooks were overridden.
	 */
	@Override public void enterUserinfo(SipUriParser.UserinfoContext ctx) { }
	@Override public void exitUserinfo(SipUriParser.UserinfoContext ctx) { }
	@Override public void enterPassword(SipUriParser.PasswordContext ctx) { }
	@Override public void exitPassword(SipUriParser.PasswordContext ctx) { }
	@Override public void enterGlobal_number(SipUriParser.Global_numberContext ctx) { }
	@Override public void exitGlobal_number(SipUriParser.Global_numberContext ctx) { }
	@Override public void enterTelephone_subscriber(SipUriParser.Telephone_subscriberContext ctx) { }
	@Override public void exitTelephone_subscriber(SipUriParser.Telephone_subscriberContext ctx) { }
	@Override public void enterUri_parameter(SipUriParser.Uri_parameterContext ctx) { }
	@Override public void exitUri_parameter(SipUriParser.Uri_parameterContext ctx) { }
	@Override public void enterParamchar(SipUriParser.ParamcharContext ctx) { }
	@Override public void exitParamchar(SipUriParser.ParamcharContext ctx) { }
	@Override public void enterPvalue(SipUriParser.PvalueContext ctx) { }
	@Override public void exitPvalue(SipUriParser.PvalueContext ctx) { }
	@Override public void enterHnv_unreserved(SipUriParser.Hnv_unreservedContext ctx) { }
	@Override public void exitHnv_unreserved(SipUriParser.Hnv_unreservedContext ctx) { }
	@Override public void enterPhonedigit_hex(SipUriParser.Phonedigit_hexContext ctx) { }
	@Override public void exitPhonedigit_hex(SipUriParser.Phonedigit_hexContext ctx) { }
	/**
	 * Overriding a hook cannot change what the parser accepted, because listeners see a finished
	 * tree. To reject input, a subclass must throw from its hook; the exception leaves walker.walk
	 * and ends the rest of the walk.
	 */
	@Override public void enterIpv4address(SipUriParser.Ipv4addressContext ctx) { }
	@Override public void exitIpv4address(SipUriParser.Ipv4addressContext ctx) { }
	@Override public void enterLocal_number(SipUriParser.Local_numberContext ctx) { }
	@Override public void exitLocal_number(SipUriParser.Local_numberContext ctx) { }
	@Override public void enterHost(SipUriParser.HostContext ctx) { }
	@Override public void exitHost(SipUriParser.HostContext ctx) { }
	@Override public void enterHostname(SipUriParser.HostnameContext ctx) { }
	@Override public void exitHostname(SipUriParser.HostnameContext ctx) { }
	@Override public void enterMark(SipUriParser.MarkContext ctx) { }
	@Override public void exitMark(SipUriParser.MarkContext ctx) { }
	@Override public void enterHeader(SipUriParser.HeaderContext ctx) { }
	@Override public void exitHeader(SipUriParser.HeaderContext ctx) { }
	@Override public void enterHexdig(SipUriParser.HexdigContext ctx) { }
	@Override public void exitHexdig(SipUriParser.HexdigContext ctx) { }
	@Override public void enterHostport(SipUriParser.HostportContext ctx) { }
	@Override public void exitHostport(SipUriParser.HostportContext ctx) { }
	@Override public void enterDigit(SipUriParser.DigitContext ctx) { }
	@Override public void exitDigit(SipUriParser.DigitContext ctx) { }
	/**
	 * The rule the caller parsed from is the root of the tree. Its enter hook runs before every
	 * other rule-specific hook and its exit hook runs after them, so that pair is a natural place
	 * to set up and finish per-walk state in a subclass.
	 */
	@Override public void enterStart(SipUriParser.StartContext ctx) { }
	@Override public void exitStart(SipUriParser.StartContext ctx) { }
	@Override public void enterIsdn_subaddress(SipUriParser.Isdn_subaddressContext ctx) { }
	@Override public void exitIsdn_subaddress(SipUriParser.Isdn_subaddressContext ctx) { }
	@Override public void enterGlobal_number_digits(SipUriParser.Global_number_digitsContext ctx) { }
	@Override public void exitGlobal_number_digits(SipUriParser.Global_number_digitsContext ctx) { }
	@Override public void enterParam_unreserved(SipUriParser.Param_unreservedContext ctx) { }
	@Override public void exitParam_unreserved(SipUriParser.Param_unreservedContext ctx) { }
	@Override public void enterUser_unreserved(SipUriParser.User_unreservedContext ctx) { }
	@Override public void exitUser_unreserved(SipUriParser.User_unreservedContext ctx) { }
	@Override public void enterIpv6address(SipUriParser.Ipv6addressContext ctx) { }
	@Override public void exitIpv6address(SipUriParser.Ipv6addressContext ctx) { }
	@Override public void enterDomainlabel(SipUriParser.DomainlabelContext ctx) { }
	@Override public void exitDomainlabel(SipUriParser.DomainlabelContext ctx) { }
	@Override public void enterPort(SipUriParser.PortContext ctx) { }
	@Override public void exitPort(SipUriParser.PortContext ctx) { }
	@Override public void enterDescriptor(SipUriParser.DescriptorContext ctx) { }
	@Override public void exitDescriptor(SipUriParser.DescriptorContext ctx) { }
	@Override public void enterIpv6reference(SipUriParser.Ipv6referenceContext ctx) { }
	@Override public void exitIpv6reference(SipUriParser.Ipv6referenceContext ctx) { }
	@Override public void enterLocal_number_digits(SipUriParser.Local_number_digitsContext ctx) { }
	@Override public void exitLocal_number_digits(SipUriParser.Local_number_digitsContext ctx) { }
	@Override public void enterHvalue(SipUriParser.HvalueContext ctx) { }
	@Override public void exitHvalue(SipUriParser.HvalueContext ctx) { }
	@Override public void enterHname(SipUriParser.HnameContext ctx) { }
	@Override public void exitHname(SipUriParser.HnameContext ctx) { }
	@Override public void enterPar(SipUriParser.ParContext ctx) { }
	@Override public void exitPar(SipUriParser.ParContext ctx) { }
	@Override public void enterTel_uri(SipUriParser.Tel_uriContext ctx) { }
	@Override public void exitTel_uri(SipUriParser.Tel_uriContext ctx) { }
	@Override public void enterParameter(SipUriParser.ParameterContext ctx) { }
	@Override public void exitParameter(SipUriParser.ParameterContext ctx) { }
	@Override public void enterDomainname(SipUriParser.DomainnameContext ctx) { }
	@Override public void exitDomainname(SipUriParser.DomainnameContext ctx) { }
	@Override public void enterVisual_separator(SipUriParser.Visual_separatorContext ctx) { }
	@Override public void exitVisual_separator(SipUriParser.Visual_separatorContext ctx) { }
	@Override public void enterToken(SipUriParser.TokenContext ctx) { }
	@Override public void exitToken(SipUriParser.TokenContext ctx) { }
	@Override public void enterAlpha(SipUriParser.AlphaContext ctx) { }
	@Override public void exitAlpha(SipUriParser.AlphaContext ctx) { }
	@Override public void enterMaddr_param(SipUriParser.Maddr_paramContext ctx) { }
	@Override public void exitMaddr_param(SipUriParser.Maddr_paramContext ctx) { }
	@Override public void enterTransport_param(SipUriParser.Transport_paramContext ctx) { }
	@Override public void exitTransport_param(SipUriParser.Transport_paramContext ctx) { }
	@Override public void enterMethod_param(SipUriParser.Method_paramContext ctx) { }
	@Override public void exitMethod_param(SipUriParser.Method_paramContext ctx) { }
	/**
	 * If a subclass overrides hooks for both a parent rule and the rules beneath it, the child
	 * calls always fall strictly between the parent's enter and exit. A stack pushed on enter and
	 * popped on exit follows the nesting.
	 */
	@Override public void enterUri_parameters(SipUriParser.Uri_parametersContext ctx) { }
	@Override public void exitUri_parameters(SipUriParser.Uri_parametersContext ctx) { }
	@Override public void enterHexpart(SipUriParser.HexpartContext ctx) { }
	@Override public void exitHexpart(SipUriParser.HexpartContext ctx) { }
	@Override public void enterHex4(SipUriParser.Hex4Context ctx) { }
	@Override public void exitHex4(SipUriParser.Hex4Context ctx) { }
	@Override public void enterTtl_param(SipUriParser.Ttl_paramContext ctx) { }
	@Override public void exitTtl_param(SipUriParser.Ttl_paramContext ctx) { }
	@Override public void enterUser_param(SipUriParser.User_paramContext ctx) { }
	@Override public void exitUser_param(SipUriParser.User_paramContext ctx) { }
	@Override public void enterAlphanum(SipUriParser.AlphanumContext ctx) { }
	@Override public void exitAlphanum(SipUriParser.AlphanumContext ctx) { }
	@Override public void enterTtl(SipUriParser.TtlContext ctx) { }
	@Override public void exitTtl(SipUriParser.TtlContext ctx) { }
	@Override public void enterReserved(SipUriParser.ReservedContext ctx) { }
	@Override public void exitReserved(SipUriParser.ReservedContext ctx) { }
	@Override public void enterExtension(SipUriParser.ExtensionContext ctx) { }
	@Override public void exitExtension(SipUriParser.ExtensionContext ctx) { }
	@Override public void enterToplabel(SipUriParser.ToplabelContext ctx) { }
	@Override public void exitToplabel(SipUriParser.ToplabelContext ctx) { }
	@Override public void enterPname(SipUriParser.PnameContext ctx) { }
	@Override public void exitPname(SipUriParser.PnameContext ctx) { }
	@Override public void enterOther_param(SipUriParser.Other_paramContext ctx) { }
	@Override public void exitOther_param(SipUriParser.Other_paramContext ctx) { }
	/**
	 * ContextContext is the parser's context class for the rule named context; the doubled word
	 * comes from appending Context to the rule name and does not mark a different kind of node.
	 */
	@Override public void enterContext(SipUriParser.ContextContext ctx) { }
	@Override public void exitContext(SipUriParser.ContextContext ctx) { }
	@Override public void enterMethod(SipUriParser.MethodContext ctx) { }
	@Override public void exitMethod(SipUriParser.MethodContext ctx) { }
	@Override public void enterUric(SipUriParser.UricContext ctx) { }
	@Override public void exitUric(SipUriParser.UricContext ctx) { }
	@Override public void enterPhonedigit(SipUriParser.PhonedigitContext ctx) { }
	@Override public void exitPhonedigit(SipUriParser.PhonedigitContext ctx) { }
	@Override public void enterUser(SipUriParser.UserContext ctx) { }
	@Override public void exitUser(SipUriParser.UserContext ctx) { }
	@Override public void enterHexseq(SipUriParser.HexseqContext ctx) { }
	@Override public void exitHexseq(SipUriParser.HexseqContext ctx) { }
	/**
	 * These are the last rule hooks in declaration order only; the walker calls hooks in tree
	 * order, not in the order they appear in this class.
	 */
	@Override public void enterSip_uri(SipUriParser.Sip_uriContext ctx) { }
	@Override public void exitSip_uri(SipUriParser.Sip_uriContext ctx) { }
	/**
	 * Runs before the rule-specific enter method for every rule node and receives the same context
	 * typed as ParserRuleContext. Overriding it sees all rules in one place, for example for
	 * tracing, and ctx.getRuleIndex() tells which rule is being entered.
	 */
	@Override public void enterEveryRule(ParserRuleContext ctx) { }
	/**
	 * Runs after the rule-specific exit method, so it is the final callback for each rule node. By
	 * the time it runs, that node's whole subtree has been visited.
	 */
	@Override public void exitEveryRule(ParserRuleContext ctx) { }
	/**
	 * Called once per token leaf, left to right, because the walk is depth-first. Appending
	 * node.getText() here rebuilds the text of the tokens that the tree holds.
	 */
	@Override public void visitTerminal(TerminalNode node) { }
	/**
	 * Receives the nodes the parser inserted while recovering from a syntax error; the walker
	 * sends these here and not to visitTerminal. The body is empty, so a walk over a tree from
	 * malformed input finishes with no signal from this class. A subclass that must reject such
	 * input has to override this method.
	 */
	@Override public void visitErrorNode(ErrorNode node) { }
}
