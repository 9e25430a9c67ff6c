/*
 * Gives an empty implementation of every TelUriListener callback, so a listener over the TelUri
 * parse tree can extend it and override only the rule events it needs. An ANTLR ParseTreeWalker
 * drives it. For each rule node it calls enterEveryRule, then that rule's own enter method, then
 * walks the children, then calls the rule's exit method and finally exitEveryRule. Token leaves go
 * to visitTerminal and error leaves to visitErrorNode. No state is kept here, so any state belongs
 * to the subclass.
 */
package com.sec.ims.common.internal.framework.utilimpl.antlr;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Every body is empty, so an instance used as is walks a tree with no effect.
 */
public class TelUriBaseListener implements TelUriListener {

    /**
     * Enter methods run before the node's children are visited, so a subclass can set up state
     * here that the child callbacks then fill in.
     */
    @Override public void enterDomainlabel(TelUriParser.DomainlabelContext ctx) { }

    /**
     * Exit methods run after all children have been visited, which is the point where everything
     * below this Domainlabel node has already been seen.
     */
    @Override public void exitDomainlabel(TelUriParser.DomainlabelContext ctx) { }

    @Override public void enterPct_encoded(TelUriParser.Pct_encodedContext ctx) { }

    @Override public void exitPct_encoded(TelUriParser.Pct_encodedContext ctx) { }

    @Override public void enterDescriptor(TelUriParser.DescriptorContext ctx) { }

    @Override public void exitDescriptor(TelUriParser.DescriptorContext ctx) { }

    @Override public void enterLocal_number_digits(TelUriParser.Local_number_digitsContext ctx) { }

    @Override public void exitLocal_number_digits(TelUriParser.Local_number_digitsContext ctx) { }

    @Override public void enterUnreserved(TelUriParser.UnreservedContext ctx) { }

    @Override public void exitUnreserved(TelUriParser.UnreservedContext ctx) { }

    @Override public void enterGlobal_number(TelUriParser.Global_numberContext ctx) { }

    @Override public void exitGlobal_number(TelUriParser.Global_numberContext ctx) { }

    @Override public void enterPar(TelUriParser.ParContext ctx) { }

    @Override public void exitPar(TelUriParser.ParContext ctx) { }

    @Override public void enterTelephone_subscriber(TelUriParser.Telephone_subscriberContext ctx) { }

    @Override public void exitTelephone_subscriber(TelUriParser.Telephone_subscriberContext ctx) { }

    @Override public void enterTel_uri(TelUriParser.Tel_uriContext ctx) { }

    @Override public void exitTel_uri(TelUriParser.Tel_uriContext ctx) { }

    @Override public void enterDomainname(TelUriParser.DomainnameContext ctx) { }

    @Override public void exitDomainname(TelUriParser.DomainnameContext ctx) { }

    @Override public void enterParameter(TelUriParser.ParameterContext ctx) { }

    @Override public void exitParameter(TelUriParser.ParameterContext ctx) { }

    @Override public void enterVisual_separator(TelUriParser.Visual_separatorContext ctx) { }

    @Override public void exitVisual_separator(TelUriParser.Visual_separatorContext ctx) { }

    @Override public void enterAlpha(TelUriParser.AlphaContext ctx) { }

    @Override public void exitAlpha(TelUriParser.AlphaContext ctx) { }

    @Override public void enterPvalue(TelUriParser.PvalueContext ctx) { }

    @Override public void exitPvalue(TelUriParser.PvalueContext ctx) { }

    @Override public void enterParamchar(TelUriParser.ParamcharContext ctx) { }

    @Override public void exitParamchar(TelUriParser.ParamcharContext ctx) { }

    @Override public void enterPhonedigit_hex(TelUriParser.Phonedigit_hexContext ctx) { }

    @Override public void exitPhonedigit_hex(TelUriParser.Phonedigit_hexContext ctx) { }

    @Override public void enterLocal_number(TelUriParser.Local_numberContext ctx) { }

    @Override public void exitLocal_number(TelUriParser.Local_numberContext ctx) { }

    @Override public void enterAlphanum(TelUriParser.AlphanumContext ctx) { }

    @Override public void exitAlphanum(TelUriParser.AlphanumContext ctx) { }

    @Override public void enterMark(TelUriParser.MarkContext ctx) { }

    @Override public void exitMark(TelUriParser.MarkContext ctx) { }

    @Override public void enterReserved(TelUriParser.ReservedContext ctx) { }

    @Override public void exitReserved(TelUriParser.ReservedContext ctx) { }

    @Override public void enterHexdig(TelUriParser.HexdigContext ctx) { }

    @Override public void exitHexdig(TelUriParser.HexdigContext ctx) { }

    @Override public void enterDigit(TelUriParser.DigitContext ctx) { }

    @Override public void exitDigit(TelUriParser.DigitContext ctx) { }

    @Override public void enterExtension(TelUriParser.ExtensionContext ctx) { }

    @Override public void exitExtension(TelUriParser.ExtensionContext ctx) { }

    @Override public void enterToplabel(TelUriParser.ToplabelContext ctx) { }

    @Override public void exitToplabel(TelUriParser.ToplabelContext ctx) { }

    @Override public void enterStart(TelUriParser.StartContext ctx) { }

    @Override public void exitStart(TelUriParser.StartContext ctx) { }

    @Override public void enterContext(TelUriParser.ContextContext ctx) { }

    @Override public void exitContext(TelUriParser.ContextContext ctx) { }

    @Override public void enterIsdn_subaddress(TelUriParser.Isdn_subaddressContext ctx) { }

    @Override public void exitIsdn_subaddress(TelUriParser.Isdn_subaddressContext ctx) { }

    @Override public void enterPname(TelUriParser.PnameContext ctx) { }

    @Override public void exitPname(TelUriParser.PnameContext ctx) { }

    @Override public void enterGlobal_number_digits(TelUriParser.Global_number_digitsContext ctx) { }

    @Override public void exitGlobal_number_digits(TelUriParser.Global_number_digitsContext ctx) { }

    @Override public void enterUric(TelUriParser.UricContext ctx) { }

    @Override public void exitUric(TelUriParser.UricContext ctx) { }

    @Override public void enterParam_unreserved(TelUriParser.Param_unreservedContext ctx) { }

    @Override public void exitParam_unreserved(TelUriParser.Param_unreservedContext ctx) { }

    @Override public void enterPhonedigit(TelUriParser.PhonedigitContext ctx) { }

    @Override public void exitPhonedigit(TelUriParser.PhonedigitContext ctx) { }

    /**
     * The walker calls this for every rule node, before the rule-specific enter method, so an
     * override here sees all rules the same way, for example to track nesting depth.
     */
    @Override public void enterEveryRule(ParserRuleContext ctx) { }

    /**
     * The walker calls this after the rule-specific exit method, mirroring enterEveryRule so that
     * enter and exit calls pair up in reverse order.
     */
    @Override public void exitEveryRule(ParserRuleContext ctx) { }

    /**
     * Called once per token leaf with that token as the node. Subclasses that collect raw
     * characters, such as digits, can do it here instead of in every rule.
     */
    @Override public void visitTerminal(TerminalNode node) { }

    /**
     * Called for error nodes that the parser inserted while recovering from input it could not
     * match. With this empty body such input is walked without any signal, so a subclass that must
     * reject it has to override this.
     */
    @Override public void visitErrorNode(ErrorNode node) { }
}
